/*
 * Runs one word-puzzle screen where the player scratches an overlay off a picture, taps letter
 * buttons into a solution row, and earns or spends gold through help and reward dialogs.
 * loadPuzzle reads the current level, builds a LetterBoard, loads the picture, and fills twelve
 * letter buttons plus one solution slot per answer character. LetterTapListener and
 * SolutionTapListener then move Letter tags between the two rows while the LetterBoard tracks
 * placement. Child screens are started with request codes that onActivityResult dispatches on, and
 * the fields lastActionTime, shareType, level and scratchedRatio carry state across those round
 * trips. Scratch progress and the extra-scratch level are written back to GameSettings in onStop.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.winsontan520.WScratchView;

import java.io.File;

public class GameActivity extends Activity {

    /**
     * Set by loadPuzzle from the LevelManager; stays null once no level is left, which is the case
     * loadPuzzle treats as the whole game being finished.
     */
    MovieLevel currentPuzzle = null;
    Typeface typeface = null;
    LinearLayout solutionRow;
    LinearLayout firstLetterRow;
    LinearLayout secondLetterRow;
    LetterBoard letterBoard = null;
    GoldManager goldStore = null;
    LevelManager puzzleRepository = null;
    TextView wordTypeLabel;
    /**
     * Read once in onCreate from the "fourpics" preferences, with true as the default; each tap,
     * share or fail sound below is played only while it is set.
     */
    private boolean soundOn;
    /**
     * Holds the most recent short sound. Each one is created per event and releases itself in its
     * completion listener, so this field only points at the last one started.
     */
    private MediaPlayer soundPlayer;
    MediaPlayer mediaPlayer = new MediaPlayer();
    Handler handler = new Handler();
 
    /**
     * Releases only the mediaPlayer field created with the activity; the per-event players in
     * soundPlayer free themselves when playback completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    public GoldManager getGoldStore() {
        return this.goldStore;
    }

    public LevelManager getPuzzleRepository() {
        return this.puzzleRepository;
    }

    /**
     * Holds a start stamp in milliseconds when a share, rate or like flow begins, and is
     * overwritten with elapsed whole seconds when the matching result arrives. For example, a
     * start at 1,000,000 and a return at 1,020,000 leaves 20.
     */
    private long lastActionTime = 0;

    /**
     * Names the social app package chosen in the request-8 flow. The initial single space matches
     * none of the package names checked for request 112, so no share flag is set before a choice
     * is made.
     */
    String shareType = " ";

    /**
     * Wires the help button to HelpActivity with request code 1, whose "result" string is
     * dispatched in onActivityResult. The share button opens a confirm dialog and then a chooser
     * with request code 0.
     */
    private void setupTopButtons() {
        Button btnHelp = (Button) findViewById(R.id.btnHelp);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playTap();
                Intent myIntent = new Intent(GameActivity.this.getApplicationContext(), HelpActivity.class);
                GameActivity.this.startActivityForResult(myIntent, 1);
                GameActivity.this.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
            }
        });

        Button btnShare = (Button) findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (soundOn) {
                    soundPlayer = MediaPlayer.create(GameActivity.this, R.raw.tap);
                    if (soundPlayer != null) {
                        soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                mediaPlayer.release();
                            }
                        });
                        soundPlayer.start();
                    }
                }
                AlertDialog alert = new AlertDialog.Builder(GameActivity.this).create();
                alert.setTitle("اسأل أصدقائك");
                // The longer message is used only while the pack for the current level number has
                // not been rewarded. This is the same test the request-0 branch of
                // onActivityResult uses before granting the pack reward.
                alert.setMessage(!goldStore.isPackRewarded(puzzleRepository.getLevelNumber()) ? "يمكنك مجاناً رفع الصور على الشبكات الاجتماعية وطلب المساعدة من أصدقائك" + "\n" +
                        " ملاحظة: يمكنك الآن كسب 50 ذهبية إضافية عند مشاركتك السؤال عبر تويتر أو فيسبوك" :
                        "يمكنك مجاناً رفع الصور على الشبكات الاجتماعية وطلب المساعدة من أصدقائك");

                alert.setButton(AlertDialog.BUTTON_POSITIVE, "   موافق   ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Stamps the start time so the request-0 result can measure how long the
                        // user spent in the chooser.
                        lastActionTime = System.currentTimeMillis();
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.setType("image/jpeg");
                        // The screenshot is captured and saved at the moment OK is pressed, so the
                        // shared image shows the board as it is at that point.
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, ImageUtils.saveImage(ImageUtils.captureScreen(GameActivity.this)));
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, buildShareText() + ":\n");
                        startActivityForResult(Intent.createChooser(sharingIntent, getString(R.string.app_store_name)), 0);
                    }
                });
                alert.setIcon(R.drawable.share1);
                alert.show();

            }
        });
    }

    /**
     * Places one correct letter chosen by LetterBoard.addRandomLetter into its solution slot. The
     * slot index counts from the end of the row: with a 5-letter answer, position 1 maps to child
     * 3. Any letter already in that slot goes back to its letter button first. The needed
     * character is then looked for in the first row, the second row, and finally among letters
     * already placed in other slots.
     */
    private boolean revealLetter() {

        Letter letter = letterBoard.addRandomLetter();
        String answerTxt = String.valueOf(currentPuzzle.getAnswer().charAt(letter.position));
        Button targetSlot = (Button) solutionRow.getChildAt((solutionRow.getChildCount() - 1) - letter.position);

        if (targetSlot.getText() != null && targetSlot.getText().length() > 0) {
            Letter displaced = (Letter) targetSlot.getTag();
            targetSlot.setTag(null);
            Button origin = null;
            // Letter slots 0 to 5 live in the first row and 6 to 11 in the second, so slot 8 maps
            // to child 2 of secondLetterRow. The same mapping is used in clearLetterRows and
            // SolutionTapListener.
            if (displaced.slot >= 6) {
                origin = (Button) secondLetterRow.getChildAt(displaced.slot - 6);
            } else {
                origin = (Button) firstLetterRow.getChildAt(displaced.slot);
            }
            origin.setText(displaced.text);
            origin.setBackgroundResource(R.drawable.btn_letter);
        }

        boolean foundLetter = false;
        Button revealCandi = null;

        // The match is on button text, so the first button showing the same character wins, even
        // if several buttons show it.
        for (int i = 0; i < firstLetterRow.getChildCount(); i++) {

            revealCandi = (Button) (firstLetterRow.getChildAt(i));

            if (revealCandi.getText() != null && revealCandi.getText().length() > 0) {
                if (revealCandi.getText().equals(answerTxt)) {
                    foundLetter = true;
                    break;
                }
            }
        }

        if (!foundLetter) {

            for (int i = 0; i < secondLetterRow.getChildCount(); i++) {

                revealCandi = (Button) (secondLetterRow.getChildAt(i));

                if (revealCandi.getText() != null && revealCandi.getText().length() > 0) {
                    if (revealCandi.getText().equals(answerTxt)) {
                        foundLetter = true;
                        break;
                    }
                }
            }
        }

        // Else the needed letter sits in another solution slot, so it is tapped back first.
        for (int i = 0; !foundLetter && i < solutionRow.getChildCount(); i++) {
            Letter placed = (Letter) solutionRow.getChildAt(i).getTag();
            if (placed != null && placed.text.equals(answerTxt) && !letterBoard.containsLetter(placed)) {
                solutionRow.getChildAt(i).performClick();
                revealCandi = (Button) (placed.slot >= 6 ? secondLetterRow.getChildAt(placed.slot - 6) : firstLetterRow.getChildAt(placed.slot));
                foundLetter = true;
            }
        }

        // The chosen button's Letter is given the revealed position and moved into the target
        // slot. Its blue text marks it apart from letters the player placed by hand, which are
        // white.
        if (foundLetter && revealCandi != null) {

            Letter tagLetter = (Letter) revealCandi.getTag();
            tagLetter.position = letter.position;
            revealCandi.setText(null);
            revealCandi.setBackgroundColor(Color.TRANSPARENT);

            targetSlot.setBackgroundResource(R.drawable.btn_letter);
            targetSlot.setText(tagLetter.text);
            targetSlot.setTag(tagLetter);
            targetSlot.setTextColor(Color.rgb(0,0,255));

            return true;
        }
        // Returns false when neither a letter button nor another solution slot shows the needed
        // letter. A slot emptied above stays empty.
        return false;
    }

    /**
     * Joins the store listing address built from the package name, the ask_friends string, and the
     * answer length in characters, so friends see how long the word is.
     */
    private String buildShareText() {
        return "http://market.android.com/details?id=" + getApplicationContext().getPackageName() + " " + "\n"+getString(R.string.ask_friends)  + currentPuzzle.getAnswer().length() + " أحرف ";
    }

    /**
     * Shows the current level number and gold balance. It is called after every gold change so the
     * counters never lag behind GoldManager.
     */
    public void refreshHud() {
        TextView word_txt = (TextView) findViewById(R.id.currentWord);
        TextView gold_txt = (TextView) findViewById(R.id.currentGold);

        word_txt.setText(String.valueOf(this.puzzleRepository.getLevelNumber()));
        gold_txt.setText(String.valueOf(goldStore.getGold()));

    }

    /**
     * The fields from here to scratchedRatio are assigned in onCreate before loadPuzzle runs,
     * because loadPuzzleImage and updateProgress use them.
     */
    private ProgressBar progressBar;
    private TextView progressText;
    private ImageView scratchImage;
    private WScratchView scratchView;
    /**
     * The last ratio reported by the scratch view, or the saved one restored by loadPuzzleImage.
     * Scratching is allowed only while it stays below level * 10.
     */
    private float scratchedRatio;


    /**
     * Restores the saved scratch ratio and the extra-scratch level, then picks the picture source.
     * Levels up to 10 load from assets. Later levels load from external storage under scratch, and
     * are downloaded first when the file is missing and a network is available. Without a network
     * a toast is shown and the image stays unset.
     */
    private void loadPuzzleImage() {
	 scratchedRatio = GameSettings.getInstance().getScratchPercent();
      level=GameSettings.getInstance().getScratchMore();

        // A negative saved ratio skips image loading and progress; only the overlay setup below
        // still runs.
        if (scratchedRatio >= 0) {
            if (scratchedRatio >= level * 10) {
                    scratchView.setScratchable(false);
            }

            if (puzzleRepository.currentLevel <= 10) {
                scratchImage.setImageDrawable(ImageUtils.loadAssetDrawable(getApplicationContext(), currentPuzzle.getImage() + ".jpg"));
            }else{
                String path =  Environment.getExternalStorageDirectory().toString()+ "/scratch/" + currentPuzzle.getImage() + ".jpg";
                File f = new File(path);
                if(!f.exists()){
                    if(!AppUtils.isNetworkAvailable(this)){
                        Toast.makeText(this,"يرجى الاتصال بالانترنت لتحميل الصورة.",Toast.LENGTH_LONG).show();
                    }else {
                        downloadPuzzleImage (f.getName() ,  path );
                    }
                }else{
                    scratchImage.setImageDrawable(ImageUtils.loadFileDrawable(getApplicationContext(), path));
                }

            }
            // Called again after the earlier check so the view is explicitly re-enabled whenever
            // the restored ratio is still under the limit, not only disabled when it is over.
            scratchView.setScratchable(scratchedRatio < level * 10);
            updateProgress();

        }

// For SCRATCH TUTORIAL
        if (!GameSettings.getInstance().isTutorialShown()) {
            // Until the tutorial is marked shown, a tutorial bitmap from assets is the overlay.
            // After that, a plain overlay color from resources is used instead.
            Bitmap scratchBitmap = ImageUtils.loadAssetBitmap("wordpics/blur_tutorial.png", getAssets());
            scratchView.setScratchBitmap(scratchBitmap);
            scratchView.setRevealSize(20);
            scratchView.setAntiAlias(true);

        } else {
            scratchView.setScratchBitmap(null);
            scratchView.setScratchable(scratchedRatio < level * 10);
            scratchView.setRevealSize(20);
            scratchView.setAntiAlias(true);
            scratchView.setOverlayColor(getResources().getColor(R.color.scratch_overlay));
        }

    }

    /**
     * Multiplier of the scratch allowance: the limit is level * 10 in the scratch view's ratio
     * units. It is raised by scratchMoreArea, reset to 1 after a solved word, and saved as
     * ScratchMore.
     */
    private int level = 1;

    /**
     * Shows the remaining allowance as a bar value and a "+N" label. With level 1 and ratio 5, the
     * bar value is 100 - 50 = 50 and the label is "+5". With ratio 12, the value is -20, and the
     * label is clamped to "+0".
     */
    protected void updateProgress() {
        int progres = (int) (100 - (scratchedRatio * 100/(level * 10)));
        progressBar.setProgress(progres);
        // progres / 10 is integer division done before the float conversion, so 57 gives 5.0, not
        // 5.7.
        float percent = (progres/10);
        if (percent<0)
            percent = 0;
        int wholePercent = (int) Math.floor(percent);
        progressText.setText("+"+String.valueOf(wholePercent));
    }

    /**
     * True only when the live ratio exceeds the saved one, so onStop never lowers the stored
     * progress. For example, saved 4 and live 7 gives true.
     */
    private boolean isScratchAheadOfSaved() {
        return (GameSettings.getInstance().getScratchPercent() < scratchedRatio);
    }

    /**
     * Rebuilds the solution row with one empty input button per answer character. Each button gets
     * a SolutionTapListener. Text shrinks from 16sp up to 7 slots, to 13sp up to 10, to 11sp
     * beyond that.
     */
    public void buildSolutionRow(int positions) {


        solutionRow.removeAllViews();

        for (int i = 0; i < positions; i++) {

            Button b = new Button(this);
            b.setBackgroundResource(R.drawable.btn_input);
            LinearLayout.LayoutParams b_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            if(positions<=7)
            {
                b_params.weight = 15f;
                b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            }
            else if (positions<=10)
            {
                b_params.weight = 10f;
                b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            }
            else
            {
                b_params.weight = 8f;
                b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            }
            b.setTypeface(typeface);
            b.setLayoutParams(b_params);
            b.setGravity(Gravity.CENTER);
            b.setPadding(0, 0, 0, 0);
            b.setTextColor(getResources().getColor(R.color.white));
            b.setOnClickListener(new SolutionTapListener());

            solutionRow.addView(b);
        }
    }

    /**
     * Builds the screen in an order the later calls rely on. The manager singletons are
     * initialized and the rows, scratch view and stores are looked up before loadPuzzle, which
     * reads GameSettings and fills those views. The banner ad, interstitial manager and
     * daily-bonus check come after the first puzzle is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity);
        ((ImageView) findViewById(R.id.imgStar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playTap();
                Intent myIntent = new Intent(GameActivity.this.getApplicationContext(), HelpActivity.class);
                startActivityForResult(myIntent, 1);
                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
            }
        });
        DailyBonusManager.getInstance().init(getApplicationContext());
        SoundManager.getInstance().init(getApplicationContext());
        RewardedVideoManager.getInstance().init(getApplicationContext(), this);
        GameSettings.getInstance().init(getApplicationContext());
        NotificationScheduler.getInstance().init(getApplicationContext());
        AnalyticsLogger.getInstance().init(getApplicationContext());


        SharedPreferences preferences = getSharedPreferences("fourpics", MODE_PRIVATE);
        soundOn = preferences.getBoolean("SoundOn", true);


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText = (TextView) findViewById(R.id.progressText);
        scratchImage = (ImageView) findViewById(R.id.scratchImage);

        scratchView = (WScratchView) findViewById(R.id.scratch_view);
        // The callback ignores its argument and reads getScratchedRatio directly. Once the ratio
        // reaches level * 10, further scratching is switched off until scratchMoreArea raises the
        // level.
        scratchView.setOnScratchCallback(new WScratchView.OnScratchCallback() {
            @Override
            public void onScratch(float erasedPercent) {
                scratchedRatio = scratchView.getScratchedRatio();
                updateProgress();
                if (scratchedRatio >= level * 10) {
                        scratchView.setScratchable(false);
                }
            }

            @Override
            public void onDetach(boolean oneTimeReveal) {
            }
        });

        solutionRow = (LinearLayout) findViewById(R.id.solutionRow);
        firstLetterRow = (LinearLayout) findViewById(R.id.letters_firs_row);
        secondLetterRow = (LinearLayout) findViewById(R.id.letters_second_row);

        // Both stores are fetched before loadPuzzle and refreshHud, which read the level number
        // and gold from them.
        puzzleRepository = LevelManager.getInstance(this);
        goldStore = GoldManager.getInstance(this);
        typeface = Typeface.createFromAsset(getAssets(), "DroidKufi-Bold.ttf");
        wordTypeLabel = (TextView)findViewById(R.id.wordTypeLabel);
        wordTypeLabel.setTypeface(typeface);

        setupTopButtons();
        loadPuzzle(false);

        ((RelativeLayout) findViewById(R.id.topBar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareGame(GameActivity.this);
            }
        });


        refreshHud();



        final AdView mgoogleBanner = new AdView(this);
        mgoogleBanner.setAdSize(AdSize.BANNER);
        mgoogleBanner.setAdUnitId(getString(R.string.banner_home_footer));
        ((LinearLayout) findViewById(R.id.bannerLayout)).addView(mgoogleBanner, 0);
        AdRequest adRequest = new AdRequest.Builder().build();
        mgoogleBanner.loadAd(adRequest);


        InterstitialAdManager.getInstance().init(this);


        // The bonus is granted after a one-second delay and the flag is cleared in the same step,
        // so it is paid once per pending bonus. AlarmActivity is then opened as type 4 with
        // request code 4.
        if (DailyBonusManager.getInstance().isDailyBonus()) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    SoundManager.getInstance().playAlarm();
                    goldStore.addGold(GameSettings.getInstance().getDailyBonus());
                    refreshHud();
                    DailyBonusManager.getInstance().setDailyBonus(false);
                    Intent myIntent = new Intent(GameActivity.this.getApplicationContext(), AlarmActivity.class);
                    myIntent.putExtra("ALARM_TYPE", String.valueOf(4));
                    startActivityForResult(myIntent, 4);
                    overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                }
            }, 1000);
        }



        // Client used for App Indexing in onStart/onStop
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API)
                .build()
                ;
    }

    /**
     * The picture is hidden while the activity is paused and shown again in onResume.
     * Rewarded-video state follows the same two callbacks.
     */
    @Override
    public void onPause() {
        super.onPause();
        RewardedVideoManager.getInstance().pause();
        scratchImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        RewardedVideoManager.getInstance().resume();
        scratchImage.setVisibility(View.VISIBLE);
    }


    /**
     * Created in onCreate, connected in onStart and disconnected in onStop. The app-indexing view
     * action is started and ended inside that same window.
     */
    private GoogleApiClient apiClient;
    @Override
    public void onStart() {
        super.onStart();
        apiClient.connect();

        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                "Game Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.solririo.sol.scratch.ar.app/http/host/path")
        );
        AppIndex.AppIndexApi.start(apiClient, viewAction);
    }

    /**
     * Saves scratch progress only when it has grown, and always saves the current level, so
     * loadPuzzleImage can restore both on the next load.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isScratchAheadOfSaved()) GameSettings.getInstance().setScratchPercent(scratchedRatio);
        GameSettings.getInstance().setScratchMore(level);
        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                "Game Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.solririo.sol.scratch.ar.app/http/host/path")
        );
        AppIndex.AppIndexApi.end(apiClient, viewAction);
        apiClient.disconnect();
    }

    /**
     * adjustLevel is true only when called after a solved word. On the very first run, the answer
     * is stored as "solution" and notifications are scheduled. After a solve, pending
     * notifications are cancelled and rescheduled with the new answer. Otherwise the stored
     * notification state is left alone.
     */
    public void loadPuzzle(boolean adjustLevel) {

        currentPuzzle = puzzleRepository.getCurrentLevel();

        if (currentPuzzle != null) {


            // A fresh LetterBoard is built before loadPuzzleImage and setupLetterButtons, which
            // both read its slots.
            letterBoard = new LetterBoard(currentPuzzle);

            loadPuzzleImage();
            setupLetterButtons();
            buildSolutionRow(currentPuzzle.getAnswer().length());
            SharedPreferences pre = getSharedPreferences("fourpics", MODE_PRIVATE);
            if (pre.getBoolean("my_first_time", true)) {
                pre.edit().putString("solution", currentPuzzle.getAnswer()).commit();
                pre.edit().putBoolean("my_first_time", false).commit();
                NotificationScheduler.getInstance().scheduleNotifications(null);
            } else if (adjustLevel) {
                NotificationScheduler.getInstance().cancelNotifications();
                SharedPreferences.Editor editor = getSharedPreferences("fourpics", MODE_PRIVATE).edit();
                editor.putString("solution", currentPuzzle.getAnswer());
                editor.commit();
                NotificationScheduler.getInstance().scheduleNotifications(null);
            }
        } else {
            // No level is left, so the letter and solution rows are emptied, the winning image
            // replaces the picture and its tap listener, and GAME_DONE is logged once.
            firstLetterRow.removeAllViews();
            secondLetterRow.removeAllViews();
            solutionRow.removeAllViews();
            solutionRow.setVisibility(View.VISIBLE);
            findViewById(R.id.sol_panel).setBackgroundDrawable(null);
            ImageView expandImage = (ImageView) findViewById(R.id.expandImage);
            expandImage.setScaleType(ImageView.ScaleType.FIT_XY);
            expandImage.setImageResource(R.drawable.winning);
            expandImage.setOnClickListener(null);

            AnalyticsLogger.getInstance().logEvent("GAME_DONE", "App", "Scratch", null, null);

            Toast.makeText(this, "أحسنت: لقد حللت كل الكلمات.. قم بتحديث اللعبة للتمتع بمراحل جديدة والتي يتم إضافتها دورياً", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the twelve LetterBoard slots onto the buttons: 0 to 5 to the first row and 6 to 11 to
     * the second. Each button's tag is its Letter. This needs at least six buttons per row in the
     * layout and twelve slots from getSlots.
     */
    public void setupLetterButtons() {
        int i = 0;
        LetterTapListener listener = new LetterTapListener();
        Button b;
        for (i = 0; i < 6; i++) {


            b = (Button) firstLetterRow.getChildAt(i);
            b.setOnClickListener(listener);
            b.setText(letterBoard.getSlots()[i].text);
            b.setTypeface(typeface);
            b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            b.setTag(letterBoard.getSlots()[i]);
            b.setBackgroundResource(R.drawable.btn_letter);
        }

        for (i = 0; i < 6; i++) {

            b = (Button) secondLetterRow.getChildAt(i);
            b.setOnClickListener(listener);
            b.setText(letterBoard.getSlots()[i + 6].text);
            b.setTypeface(typeface);
            b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            b.setTag(letterBoard.getSlots()[i + 6]);
            b.setBackgroundResource(R.drawable.btn_letter);

        }
    }

    /**
     * Blanks every button whose slot index comes from getUnusedSlots, using the same 0-5 / 6-11
     * row split. It always returns true.
     */
    private boolean clearLetterRows() {
        Button letterButton = null;
        for (int index : letterBoard.getUnusedSlots()) {
            if (index >= 6) {
                letterButton = (Button) secondLetterRow.getChildAt(index - 6);
            } else {
                letterButton = (Button) firstLetterRow.getChildAt(index);
            }
            letterButton.setText(null);
            letterButton.setBackgroundColor(Color.TRANSPARENT);
        }

        return true;
    }

    /**
     * Moves a tapped letter into the first slot LetterBoard.placeLetter gives back. It then checks
     * the answer once every slot is filled. A negative index leaves the button untouched.
     */
    class LetterTapListener implements View.OnClickListener {
        public void onClick(View v) {
            Button b = (Button) v;

            // Ignore taps on empty buttons
            if (b.getText() == null || b.getText().length() <= 0) {
                return;
            }

            if (soundOn) {
                soundPlayer = MediaPlayer.create(GameActivity.this, R.raw.letter_tap);
                if (soundPlayer != null) {
                    soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });
                    soundPlayer.start();
                }
            }
            Letter letter = (Letter) b.getTag();
            // The button is cleared only after placeLetter accepts the Letter, so a rejected tap
            // keeps the letter available.
            int placedAt = letterBoard.placeLetter(letter);
            if (placedAt >= 0) {
                Button dest = (Button) solutionRow.getChildAt(placedAt);
                b.setText(null);
                b.setBackgroundColor(Color.TRANSPARENT);



                dest.setBackgroundResource(R.drawable.btn_letter);
                dest.setText(letter.text);
                dest.setTag(letter);
            }

            // A full but wrong board shakes every slot and logs WRONG_ANSWER. A correct one plays
            // success, may show an interstitial, opens SuccessActivity with request code 2, and
            // moves on to the next level.
            if (letterBoard.isBoardFull()) {
                InterstitialAdManager interstitial = InterstitialAdManager.getInstance();

                if (!letterBoard.isAnswerCorrect()) {
                    final Animation animShake = AnimationUtils.loadAnimation(GameActivity.this, R.anim.shake);

                    for (int i = 0; i < letterBoard.getBoardLetters().length; i++) {
                        Button sol = ((Button) solutionRow.getChildAt(i));

                        sol.startAnimation(animShake);
                    }

                    if (soundOn) {
                        soundPlayer = MediaPlayer.create(GameActivity.this, R.raw.fail);
                        if (soundPlayer != null) {
                            soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    mediaPlayer.release();
                                }
                            });
                            soundPlayer.start();
                        }
                    }
                    AnalyticsLogger.getInstance().logEvent("WRONG_ANSWER",
                            "Word",
                            String.valueOf(puzzleRepository.getCurrentLevel().getLevel()),
                            "WordString",
                            puzzleRepository.getCurrentLevel().getAnswer());
                } else {
                    SoundManager.getInstance().playSuccess();

                    AnalyticsLogger.getInstance().logEvent("CORRECT_ANSWER", "Word", String.valueOf(puzzleRepository.getCurrentLevel().getLevel()),
                            "WordString",
                            puzzleRepository.getCurrentLevel().getAnswer());

                    // The interstitial is shown on level numbers divisible by the configured
                    // frequency. With a frequency of 3, that is levels 3, 6, 9 and so on.
                    if (puzzleRepository.getLevelNumber() % GameSettings.getInstance().getInterestitialFreq() == 0) {
                        interstitial.showAd();
                    }

                    // SuccessActivity is started before the level advances. The next word is
                    // therefore laid out behind it, and the request-2 result only pays the bonus
                    // and resets scratching.
                    Intent myIntent = new Intent(GameActivity.this.getApplicationContext(), SuccessActivity.class);
                    startActivityForResult(myIntent, 2);
                    overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);

                    // These per-word flags are cleared before the next word loads, so its info
                    // card and letter removal are charged again and its scratching starts at 0.
                    GameSettings.getInstance().setScratchPercent(0);
                    GameSettings.getInstance().setSoundTypeRevealed(false);
                    GameSettings.getInstance().setSoundInfoRevealed(false);
                    GameSettings.getInstance().setSoundCharDel(false);

                    // advanceLevel must run before loadPuzzle(true), so that loadPuzzle reads the
                    // new level and stores its answer for the rescheduled notifications.
                    LevelManager.getInstance(GameActivity.this).advanceLevel();
                    loadPuzzle(true);
                }
            }
        }
    }

    /**
     * Returns a placed letter from its solution slot to the letter button it came from, and tells
     * LetterBoard to free that position. revealLetter also triggers it through performClick.
     */
    class SolutionTapListener implements View.OnClickListener {
        public void onClick(View v) {

            Button slot = (Button) v;


            // Ignore taps on empty slots
            if (slot.getText() == null || slot.getText().length() <= 0) {
                return;
            }

            // Slots holding a Letter that LetterBoard.containsLetter reports cannot be taken back,
            // so such taps are ignored.
            if (letterBoard.containsLetter((Letter) slot.getTag())) {
                return;
            }

            if (soundOn) {
                soundPlayer = MediaPlayer.create(GameActivity.this, R.raw.letter_tap);
                if (soundPlayer != null) {
                    soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });
                    soundPlayer.start();
                }
            }

            slot.setText(null);
            slot.setBackgroundResource(R.drawable.btn_input);
            // The tag is read before it is cleared because it is the only link back to the origin
            // button (remove.slot) and the board position (remove.position).
            Letter remove = (Letter) slot.getTag();
            slot.setTag(null);

            Button origin = null;
            if (remove.slot >= 6) {
                origin = (Button) secondLetterRow.getChildAt(remove.slot - 6);
            } else {
                origin = (Button) firstLetterRow.getChildAt(remove.slot);
            }

            origin.setText(remove.text);
            origin.setBackgroundResource(R.drawable.btn_letter);

            letterBoard.clearSlot(remove.position);
        }
    }

    /**
     * Fetches a picture from the scratch folder of the default Firebase Storage bucket into the
     * local scratch directory. A progress dialog stays up until the task succeeds or fails. On
     * success the file at path becomes the picture. On failure the dialog closes and the picture
     * stays unset.
     */
    public void downloadPuzzleImage(String fileName ,final String path){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("جاري تحميل الصورة");
        dialog.show();
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();

        try {
            StorageReference imageRef = storageRef.child("scratch/" + fileName);

            // image file can be found in /sdcard/scratch/
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

            File folder = new File(extStorageDirectory + "/scratch");
            // mkdirs creates the local scratch folder when it is missing, so getFile has a place
            // to write.
            folder.mkdirs();

            File file = new File(folder,fileName);
            // Any existing file is removed first, so a later exists() check sees the file only
            // once the download has written it.
            if (file.exists()) file.delete();

            FileDownloadTask downloadTask = imageRef.getFile(file);

            downloadTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    scratchImage.setImageDrawable(ImageUtils.loadFileDrawable(getApplicationContext(), path));
                    dialog.dismiss();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Handle any errors
                    e.printStackTrace();
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the first reward not yet claimed, in a fixed order: rating, then a share through each
     * of three social apps that is installed and not yet shared, then installing the rewarded app,
     * then liking the page. When every one is done, nothing is shown.
     */
    private void showRewardChoice(){
        Intent myIntent = new Intent(getApplicationContext(), AlarmActivity.class);
        if (!goldStore.isRateRewarded()) {
            SoundManager.getInstance().playAlarm();

            myIntent.putExtra("ALARM_TYPE", String.valueOf(7));
            startActivityForResult(myIntent, 7);
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
        } else if (AppUtils.isPackageInstalled("com.facebook.katana", getPackageManager()) && !GameSettings.getInstance().isFbShared()) {
            SoundManager.getInstance().playAlarm();

            myIntent.putExtra("ALARM_TYPE", String.valueOf(8));
            myIntent.putExtra("SHARE_TYPE", "com.facebook.katana");
            startActivityForResult(myIntent, 8);
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
        } else if (AppUtils.isPackageInstalled("com.twitter.android", getPackageManager()) && !GameSettings.getInstance().isTwitterShared()) {

            SoundManager.getInstance().playAlarm();

            myIntent.putExtra("ALARM_TYPE", String.valueOf(8));
            myIntent.putExtra("SHARE_TYPE", "com.twitter.android");
            startActivityForResult(myIntent, 8);
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
        } else if (AppUtils.isPackageInstalled("com.instagram.android", getPackageManager()) && !GameSettings.getInstance().isInstagramShared()) {
            SoundManager.getInstance().playAlarm();

            myIntent.putExtra("ALARM_TYPE", String.valueOf(8));
            myIntent.putExtra("SHARE_TYPE", "com.instagram.android");
            startActivityForResult(myIntent, 8);
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
        } else if (!AppUtils.isPackageInstalled(GameSettings.getInstance().getRewardedApp(), getPackageManager())) {
            SoundManager.getInstance().playAlarm();

            AnalyticsLogger.getInstance().logEvent("DOWNLOAD_APP",
                    "AppName", GameSettings.getInstance().getRewardedApp(), null, null);
            myIntent.putExtra("ALARM_TYPE", String.valueOf(6));
            startActivityForResult(myIntent, 6);
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
        } else if (!GameSettings.getInstance().isFbLiked()) {
            SoundManager.getInstance().playAlarm();

            myIntent.putExtra("ALARM_TYPE", String.valueOf(9));
            startActivityForResult(myIntent, 9);
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
        }
    }
    /**
     * Dispatches on the request code of each child screen. Reward flows compare elapsed seconds
     * since lastActionTime against a minimum before granting gold. Help, success and
     * insufficient-gold dialogs return a "result" string that picks a hint, a video or a reward
     * offer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            AnalyticsLogger.getInstance().logEvent("DOWNLOAD_APP",
                    "AppName", GameSettings.getInstance().getRewardedApp(), null, null);
        } else if (requestCode == 112) {
            // Converts the stamp from the request-8 flow into elapsed seconds. More than 6 seconds
            // credits 100 gold and marks the app named in shareType as shared.
            lastActionTime = (System.currentTimeMillis() - lastActionTime) / 1000;
            if (lastActionTime > 6) {
                if (shareType.equals("com.facebook.katana")) {
                    AnalyticsLogger.getInstance().logEvent("FB_SARE", "AppName", "Scratch", null, null);
                    GameSettings.getInstance().setFbShared(true);
                } else if (shareType.equals("com.twitter.android")) {
                    AnalyticsLogger.getInstance().logEvent("TWITTER_SARE", "AppName", "Scratch", null, null);
                    GameSettings.getInstance().setTwitterShared(true);
                } else if (shareType.equals("com.instagram.android")) {
                    AnalyticsLogger.getInstance().logEvent("INSTGRAM_SARE", "AppName", "Scratch", null, null);
                    GameSettings.getInstance().setInstagramShared(true);
                }
                // The gold is granted after any share longer than 6 seconds, even when shareType
                // matches none of the three packages.
                goldStore.rewardGame(100);
                refreshHud();

                Toast.makeText(getApplicationContext(), "مبروك: لقد ربحت 100 ذهبة ", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 113) {
            lastActionTime = (System.currentTimeMillis() - lastActionTime) / 1000;
            if (lastActionTime > 5) {
                AnalyticsLogger.getInstance().logEvent("FB_LIKE", "AppName", "Sound", null, null);
                GameSettings.getInstance().setFbLiked(true);
                goldStore.rewardAd(100);
                refreshHud();

                Toast.makeText(getApplicationContext(), "مبروك: لقد ربحت 100 ذهبة ", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 0) {
            // The ask-friends reward is paid once per level number. It needs more than 15 seconds
            // in the share chooser: a return after 16 seconds pays, one after 10 does not.
            if (!goldStore.isPackRewarded(puzzleRepository.getLevelNumber())) {
                lastActionTime = (System.currentTimeMillis() - lastActionTime) / 1000;
                if (lastActionTime > 15) {
                    goldStore.rewardPack(puzzleRepository.getLevelNumber());

                    Toast.makeText(getApplicationContext(), "مبروك: لقد ربحت 50 ذهبة  ", Toast.LENGTH_SHORT).show();
                    AnalyticsLogger.getInstance().logEvent("ASK_FRIENDS", "Word", String.valueOf(puzzleRepository.getCurrentLevel().getLevel()),
                            "WordString",
                            puzzleRepository.getCurrentLevel().getAnswer());
                    refreshHud();
                }
            }
        } else if (requestCode == 2) {
            // Paying the answer bonus also resets the scratch allowance to level 1 and clears the
            // scratch view for the word loadPuzzle has already shown.
            if (resultCode == Activity.RESULT_OK) {

                SoundManager.getInstance().playCoins();
                goldStore.addGold(GameSettings.getInstance().getAnswerBonus());
                refreshHud();
                level = 1;
                GameSettings.getInstance().setScratchMore(level);
                scratchView.resetView();
                // A result of "2" asks for a rewarded video. When none can be shown, a reward
                // offer is opened instead.
                String result = data.getStringExtra("result");
                if (result.equals("2")) {
                    if (!RewardedVideoManager.getInstance().showAd()) {
                        showRewardChoice();
                    } else{
                        AnalyticsLogger.getInstance().logEvent("SHOW_VIDEO",
                                "Word",
                                String.valueOf(puzzleRepository.getCurrentLevel().getLevel()),
                                "WordString",
                                puzzleRepository.getCurrentLevel().getAnswer());
                    }

                }
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                // Help results: "5" is a video, "6" and "7" open store pages with request code
                // 101, "8" shares a screenshot, "4" is the info card, "3" is more scratching, "2"
                // removes letters, and "1" reveals one letter.
                if (result.equals("5")) {
                    if (!RewardedVideoManager.getInstance().showAd()) {

                        showRewardChoice();
                    }else{
                        AnalyticsLogger.getInstance().logEvent("SHOW_VIDEO",
                                "Word",
                                String.valueOf(puzzleRepository.getCurrentLevel().getLevel()),
                                "WordString",
                                puzzleRepository.getCurrentLevel().getAnswer());
                    }
                } else if (result.equals("6")) {
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.sound.app")), 101);
                    AnalyticsLogger.getInstance().logEvent("DOWNLOAD_APP",
                            "AppName", "com.example.sound.app", null, null);
                } else if (result.equals("7")) {
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.puzzle.app")), 101);
                    AnalyticsLogger.getInstance().logEvent("DOWNLOAD_APP",
                            "AppName", "com.example.puzzle.app", null, null);
                } else if (result.equals("8")) {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.setType("image/jpeg");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, ImageUtils.saveImage(ImageUtils.captureScreen(this)));
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, buildShareText() + ":\n");
                    startActivityForResult(Intent.createChooser(sharingIntent, getString(R.string.app_store_name)), 109);
                    AnalyticsLogger.getInstance().logEvent("ASK_FRIENDS",
                            "Word",
                            String.valueOf(puzzleRepository.getCurrentLevel().getLevel()),
                            "WordString",
                            puzzleRepository.getCurrentLevel().getAnswer());
                } else if (result.equals("4")) {
                    // The info card is charged only the first time for each word. Once
                    // isSoundInfoRevealed is set, it reopens for free, and a low balance no longer
                    // blocks it.
                    if (goldStore.getGold() < GameSettings.getInstance().getCardInfoFees() && !GameSettings.getInstance().isSoundInfoRevealed()) {
                        showInsufficientGoldPrompt();
                    } else {
                        SoundManager.getInstance().playBonus();
                        if (!GameSettings.getInstance().isSoundInfoRevealed()) {
                            GameSettings.getInstance().setSoundInfoRevealed(true);
                            goldStore.spendGold(GameSettings.getInstance().getCardInfoFees());

                            AnalyticsLogger.getInstance().logEvent("INFO_CARD",
                                    "Word",
                                    String.valueOf(puzzleRepository.getCurrentLevel().getLevel()),
                                    "WordString",
                                    puzzleRepository.getCurrentLevel().getAnswer());
                            refreshHud();
                        }

                        Intent myIntent = new Intent(GameActivity.this.getApplicationContext(), AlarmActivity.class);
                        myIntent.putExtra("ALARM_TYPE", String.valueOf(5));
                        myIntent.putExtra("TYPE", currentPuzzle.getWordsType());
                        startActivityForResult(myIntent, 5);
                        GameActivity.this.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                    }
                } else if (result.equals("3")) {
                    // Extra scratch area has a fixed price of 75 gold and can be bought any number
                    // of times. Each purchase raises level by one.
                    if (goldStore.getGold() < 75) {

                        showInsufficientGoldPrompt();

                    } else {
                        SoundManager.getInstance().playBonus();
                        scratchMoreArea();
                        goldStore.spendGold(75);

                        AnalyticsLogger.getInstance().logEvent("SCRATCH_MORE",
                                "Word",
                                String.valueOf(puzzleRepository.getCurrentLevel().getLevel()),
                                "WordString",
                                puzzleRepository.getCurrentLevel().getAnswer());
                        refreshHud();
                    }
                } else if (result.equals("2")) {
                    // Letter removal blanks the unused buttons on every request but is charged
                    // only once per word, tracked by isSoundCharDel.
                    if (goldStore.getGold() < GameSettings.getInstance().getDelCharsFees() && !GameSettings.getInstance().isSoundCharDel()) {
                        showInsufficientGoldPrompt();
                    } else {
                        SoundManager.getInstance().playBonus();
                        clearLetterRows();

                        if (!GameSettings.getInstance().isSoundCharDel()) {
                            GameSettings.getInstance().setSoundCharDel(true);
                            goldStore.spendGold(GameSettings.getInstance().getDelCharsFees());

                            AnalyticsLogger.getInstance().logEvent("REMOVE_LETTERS",
                                    "Word",
                                    String.valueOf(puzzleRepository.getCurrentLevel().getLevel()),
                                    "WordString",
                                    puzzleRepository.getCurrentLevel().getAnswer());
                            refreshHud();
                        }
                    }
                } else if (result.equals("1")) {

                    // Revealing a letter is charged on every use at the configured price.
                    if (goldStore.getGold() < GameSettings.getInstance().getShowCharFees()) {
                        showInsufficientGoldPrompt();
                    } else {
                        SoundManager.getInstance().playBonus();
                        revealLetter();
                        goldStore.spendGold(GameSettings.getInstance().getShowCharFees());

                        AnalyticsLogger.getInstance().logEvent("REVEAL_LETTER",
                                "Word",
                                String.valueOf(puzzleRepository.getCurrentLevel().getLevel()),
                                "WordString",
                                puzzleRepository.getCurrentLevel().getAnswer());
                        refreshHud();
                    }
                }
            }
        } else if (requestCode == 6) {
            // A confirmed install offer opens the rewarded app's store page with request code 101,
            // which logs DOWNLOAD_APP when it returns.
            if (resultCode == Activity.RESULT_OK) {
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GameSettings.getInstance().getRewardedApp())), 101);
            }
        } else if (requestCode == 8) {
            // Records which app the user agreed to share to and stamps the start time, so the
            // later share result can reward by package and elapsed seconds.
            if (resultCode == Activity.RESULT_OK) {
                lastActionTime = System.currentTimeMillis();
                Bundle extras = data.getExtras();
                String shareOnApp = extras.getString("SHARE_TYPE");
                shareType = shareOnApp;
                AppUtils.shareToApp(shareOnApp, this);
            }
        } else if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                lastActionTime = System.currentTimeMillis();
                openFacebookPage();
            }
        } else if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                lastActionTime = System.currentTimeMillis();
                AppUtils.rateApp(this);
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                if (result.equals("2")) {

                    if (!RewardedVideoManager.getInstance().showAd()) {
                        showRewardChoice();
                    } else{
                        AnalyticsLogger.getInstance().logEvent("SHOW_VIDEO",
                                "Word",
                                String.valueOf(puzzleRepository.getCurrentLevel().getLevel()),
                                "WordString",
                                puzzleRepository.getCurrentLevel().getAnswer());
                    }

                }
            }
        } else if (requestCode == 111) {
            // Rating reward is given only if more than 15 seconds passed
            if (!goldStore.isRateRewarded()) {
                // Elapsed milliseconds are turned into seconds in two steps: 16,500 ms becomes 16,
                // which passes.
                lastActionTime = System.currentTimeMillis() - lastActionTime;
                lastActionTime = lastActionTime / 1000;
                if (lastActionTime > 15) {
                    goldStore.rewardRate();

                    Toast.makeText(getApplicationContext(), "مبروك: لقد ربحت 100 ذهبة ", Toast.LENGTH_SHORT).show();
                    AnalyticsLogger.getInstance().logEvent("RATEEE_GAME", "AppName", "Scratch", null, null);
                    refreshHud();
                }
            }
        }
    }

    /**
     * Chooses which offer to show after a failed purchase, using a counter that is raised first on
     * every call. A rating prompt comes on counts 1, 3, 6, 9 and so on. A like prompt comes on
     * multiples of 5, or on any count when that priority is set. Shares and the app install come
     * on multiples of 4. Otherwise the plain insufficient-gold dialog opens with request code 3.
     */
    private void showInsufficientGoldPrompt() {
        GameSettings.getInstance().incrementInsufficientFundCount();
        Intent myIntent = new Intent(getApplicationContext(), AlarmActivity.class);
        // Checks run in order, so a count of 12 shows the rating prompt when it is still eligible,
        // even though 12 is also a multiple of 4.
        if (!goldStore.isRateRewarded() && GameSettings.getInstance().isAppRatePriority() && (
                (GameSettings.getInstance().getInsufficientFundCount()) % 3 == 0 || (GameSettings.getInstance().getInsufficientFundCount()) == 1)) {
            SoundManager.getInstance().playAlarm();
            myIntent.putExtra("ALARM_TYPE", String.valueOf(7));
            startActivityForResult(myIntent, 7);
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
        } else if (!GameSettings.getInstance().isFbLiked() && ((GameSettings.getInstance().isFbLikePriority()) || (GameSettings.getInstance().getInsufficientFundCount()) % 5 == 0)) {
            // Opens the page-like offer as type 9. Accepting it in the request-9 handler stamps
            // lastActionTime and opens the page with request code 113.
            SoundManager.getInstance().playAlarm();
            myIntent.putExtra("ALARM_TYPE", String.valueOf(9));
            startActivityForResult(myIntent, 9);
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
        } else if (AppUtils.isPackageInstalled("com.facebook.katana", getPackageManager()) &&
                !GameSettings.getInstance().isFbShared()
            && ( (GameSettings.getInstance().getInsufficientFundCount()) % 4 == 0) ) {
            // The share prompts for the two social apps share the multiple-of-4 rule; the first
            // app is tried before the second.
            SoundManager.getInstance().playAlarm();
            myIntent.putExtra("ALARM_TYPE", String.valueOf(8));
            myIntent.putExtra("SHARE_TYPE", "com.facebook.katana");
            startActivityForResult(myIntent, 8);
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
        } else if (AppUtils.isPackageInstalled("com.twitter.android", getPackageManager()) &&
                !GameSettings.getInstance().isTwitterShared()
            && ( (GameSettings.getInstance().getInsufficientFundCount()) % 4 == 0) ) {
            SoundManager.getInstance().playAlarm();
            myIntent.putExtra("ALARM_TYPE", String.valueOf(8));
            myIntent.putExtra("SHARE_TYPE", "com.twitter.android");
            startActivityForResult(myIntent, 8);
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
        } else if (!AppUtils.isPackageInstalled(GameSettings.getInstance().getRewardedApp(), getPackageManager()) &&
                ( ( GameSettings.getInstance().getInsufficientFundCount() > 0) && ((GameSettings.getInstance().getInsufficientFundCount()) % 4 == 0))) {
            SoundManager.getInstance().playAlarm();
            myIntent.putExtra("ALARM_TYPE", String.valueOf(6));
            startActivityForResult(myIntent, 6);
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
        } else {
            // The fallback dialog is started without an alarm sound or transition. A "2" result
            // from it goes to a rewarded video or a reward offer.
            myIntent.putExtra("ALARM_TYPE", String.valueOf(3));
            startActivityForResult(myIntent, 3);
        }

        AnalyticsLogger.getInstance().logEvent("INSUFFICIENT_GOLD",
                "Word",
                String.valueOf(puzzleRepository.getCurrentLevel().getLevel()),
                "WordString",
                puzzleRepository.getCurrentLevel().getAnswer());
    }

    /**
     * Raising level by one adds ten more units of scratch allowance. For example, with ratio 10,
     * going from level 1 to 2 moves the bar from 0 to 50 and makes the view scratchable again.
     */
    private void scratchMoreArea() {
        level++;
            GameSettings.getInstance().setScratchMore(level);
            updateProgress();
        scratchView.setScratchable(true);
    }

    /**
     * Opens the page address from AppUtils.getFacebookUrl with request code 113. That handler
     * grants the like reward after more than 5 seconds away.
     */
    private void openFacebookPage() {
        Intent fbIntent = new Intent(Intent.ACTION_VIEW);
        String facebookURL = AppUtils.getFacebookUrl(GameActivity.this, "https://www.facebook.com/100000000000000");
        // A null or empty address only logs and returns. No activity is started, so request 113
        // never fires and no reward is given.
        if (facebookURL == null || facebookURL.length() == 0) {
            Log.d("facebook Url", " is coming as " + facebookURL);
            return;
        }
        fbIntent.setData(Uri.parse(facebookURL));
        startActivityForResult(fbIntent, 113);
    }
}
