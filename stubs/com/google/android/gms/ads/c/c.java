// Stand-in for the Google Mobile Ads rewarded video listener (obfuscated). Here only a(int), the
// failed load, is ever called; h() would be the close, a(a_2) the reward, the others other events.
package com.google.android.gms.ads.c;

public interface c {
    void e();

    void f();

    void g();

    void h();

    void a(a_2 reward);

    void i();

    void a(int errorCode);
}
