/*
 * Drives each dialog of the app under Robolectric. Each test starts the main activity, opens the
 * dialog the way the app does, clicks its views and checks the outcome through ShadowDialog,
 * ShadowToast, started intents and the app's singletons. The test object subscribes to EventBus,
 * so cover and count events land in posted, and an optional proxy bridge collects analytics calls
 * in reported. Every click resets the click guard and drains the main looper, and timed steps are
 * moved forward with idleMainLooper. tearDown sets the shared singletons and feature flags back to
 * null, so one test's state does not carry into the next.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.data.FreeColorRepository;
import app.data.FreeDiamondStore;
import app.data.MusicPlayer;
import app.data.PricePromptHelper;
import app.event.CountChangedEvent;
import app.event.ItemCoverChangeEvent;
import app.plugin.ServiceInstanceCache;
import app.plugin.api.LoginApi;
import app.plugin.api.SdkBridge;
import app.plugin.stub.LoginApiStub;
import app.util.ClickGuard;
import app.util.FeatureFlags;
import app.util.NavigationUtil;
import app.util.RatingPrefs;

import com.app.newziyou.MainActivity;
import com.app.newziyou.R;
import com.app.newziyou.adapter.CoverListAdapter;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.page.HomePageFragment;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The dialogs, each opened the way the app opens it, from the main activity. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Album product id passed to showReward and checked with isSkuAvailable in the restore,
     * purchase and price-loading tests.
     */
    static final String ALBUM = "boys.coloring.art.kids.color.drawing.games.album1";

    MainActivity main;
    /**
     * Events the two subscriber methods receive, in arrival order; last() picks from this list.
     */
    final List<Object> posted = new ArrayList<>();
    /**
     * Argument arrays of every report call the proxy from recordEvents receives: element 0 is the
     * event name and element 1 its parameter map, as the feedback test reads them.
     */
    final List<Object[]> reported = new ArrayList<>();

    @Subscribe
    public void onCover(ItemCoverChangeEvent e) {
        posted.add(e);
    }

    @Subscribe
    public void onCount(CountChangedEvent e) {
        posted.add(e);
    }

    @Before
    public void setUp() {
        // Robolectric's ShadowMediaPlayer rejects data sources it has no media info for, so every
        // source gets an empty MediaInfo and the music player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Startup work runs before the test registers on EventBus, so posted holds only events the
        // test itself causes.
        idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The price timer is cancelled before the helper instance is dropped, otherwise a timer
        // left by one test could still fire during the next.
        if (PricePromptHelper.instance != null && PricePromptHelper.instance.priceTimer != null) {
            PricePromptHelper.instance.priceTimer.cancel();
        }
        PricePromptHelper.instance = null;
        FeatureFlags.payOn = null;
        FeatureFlags.adOn = null;
        FeatureFlags.diamOn = null;
        FreeColorRepository.instance = null;
        MusicPlayer.instance = null;
        ServiceInstanceCache.getInstance().clearCache();
        LoginApiStub.reset();
        BaseApp.setActivity(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        // Zeroing the guard's last click time lets two clicks made back to back in one test each
        // take effect; the idle afterwards runs whatever the click posted to the main looper.
        ClickGuard.lastInsideClickTime = 0;
        v.performClick();
        idle();
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    <T> T last(Class<T> type) {
        // Keeps the last matching event while scanning, so the newest one of the type wins; if
        // none matched, the assertion fails with the type's simple name.
        T found = null;
        for (Object e : posted) if (type.isInstance(e)) found = type.cast(e);
        assertNotNull(type.getSimpleName(), found);
        return found;
    }

    static String text(int res) {
        return BaseApp.app().getString(res);
    }

    static Material material(int id, int unlockType, int unlockNumber) {
        // unlockNumber is what the diamond tests read back as the cost: material(9003, 3, 10)
        // shows "10".
        Material m = new Material();
        m.id = id;
        m.unlockType = unlockType;
        m.unlockNumber = unlockNumber;
        m.sourceImg = "";
        return m;
    }

    /** Billing stand-in whose price is unknown until the test sets it. */
    static class PricePending extends LoginApiStub {
        boolean priced;

        @Override
        public String encrypt(String productId) {
            // The call reaches the stub only once priced is set;
            // priceArrivingWhileLoadingOpensThePayDialog flips it mid-wait,
            // priceThatNeverArrivesOffersRetryAndReturnCancels never does.
            return priced ? super.encrypt(productId) : "";
        }
    }

    PricePending pricePending() {
        PricePending billing = new PricePending();
        // Replacing the LoginApi entry makes billing lookups return this object until tearDown
        // clears the cache.
        ServiceInstanceCache.getInstance().services.put(LoginApi.class, billing);
        return billing;
    }

    /** Records what reaches the analytics bridge. */
    void recordEvents() {
        // The dynamic proxy implements every SdkBridge method: report calls have their arguments
        // stored, methods returning boolean answer false, and every other method answers null.
        Object bridge = Proxy.newProxyInstance(SdkBridge.class.getClassLoader(), new Class[]{SdkBridge.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("report")) reported.add(args);
                    return method.getReturnType() == boolean.class ? false : null;
                });
        ServiceInstanceCache.getInstance().services.put(SdkBridge.class, bridge);
    }

    /** The page the nav host of the main activity shows. */
    Fragment shownPage() {
        // Idling first lets pending navigation commit, so the primary navigation fragment is the
        // page now shown.
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    SettingsDialog openSettingsFromMainMenu() {
        // The settings icon is checked on the home page, so the test fails early if startup landed
        // elsewhere.
        assertTrue(shownPage() instanceof HomePageFragment);
        click(main.findViewById(R.id.iv_setting_icon));
        return (SettingsDialog) latest();
    }

    /** A wrong answer with as many digits as the right one. */
    static int wrong(int answer) {
        // 9 becomes 8 rather than 10 and 18 becomes 17; every other value goes up by one, so 12
        // gives 13.
        return answer == 9 || answer == 18 ? answer - 1 : answer + 1;
    }

    /** Enters a number on the keypad of the parental gate, tens first. */
    public static void answer(PayQuestionDialog q, int value) {
        String digits = String.valueOf(value);
        for (char c : digits.toCharArray()) {
            int d = c - '0';
            // Keypad positions 0 to 8 hold digits 1 to 9 and position 10 holds 0, so 20 clicks
            // position 1, then position 10; position 9 is never clicked.
            int pos = d == 0 ? 10 : d - 1;
            // Each digit goes through click(), so the looper drains between the tens and the
            // units.
            click(q.keypad.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.question_item_bg));
        }
    }

    @Test
    public void settingsFromTheMainMenuKeepMusicOffAndPauseThePlayer() {
        FeatureFlags.payOn = true;
        SettingsDialog settings = openSettingsFromMainMenu();
        assertTrue(settings.musicSwitch.isChecked());
        // Three seconds of looper time let the music player start before its state is checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(MusicPlayer.getInstance().player.isPlaying());

        // Switching music and sound off stores the setting and pauses the player.
        click(settings.musicSwitch);
        click(settings.soundSwitch);
        assertFalse(FreeColorRepository.getInstance().isMusicOn());
        assertFalse(MusicPlayer.getInstance().isPlaying());
        assertFalse(MusicPlayer.getInstance().player.isPlaying());
        click(settings.findViewById(R.id.iv_close));
        assertFalse(settings.isShowing());

        // A new dialog reads the stored switches: music and sound stay off while shake keeps its
        // on state.
        SettingsDialog again = openSettingsFromMainMenu();
        assertNotSame(settings, again);
        assertFalse(again.musicSwitch.isChecked());
        assertFalse(again.soundSwitch.isChecked());
        assertTrue(again.shakeSwitch.isChecked());

        // Restore with the billing stand-in: nothing to restore, nothing unlocked.
        assertEquals(View.VISIBLE, again.findViewById(R.id.cons_restore).getVisibility());
        click(again.findViewById(R.id.cons_restore));
        assertEquals(text(R.string.free_color_307), ShadowToast.getTextOfLatestToast());
        assertFalse(FreeColorRepository.getInstance().isSkuAvailable(ALBUM));
    }

    @Test
    public void feedbackFromSettingsNeedsTextThenReportsTheComment() {
        recordEvents();
        click(openSettingsFromMainMenu().findViewById(R.id.cons_feedback));
        FeedbackDialog feedback = (FeedbackDialog) latest();

        // An empty field only shows a toast and leaves the dialog open.
        click(feedback.submitButton);
        assertEquals(text(R.string.free_color_48), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());

        feedback.feedbackInput.setText("more animals");
        click(feedback.submitButton);
        // The last report call carries event view_click with a map whose content is the text after
        // the prefix comment:.
        Object[] last = reported.get(reported.size() - 1);
        assertEquals("view_click", last[0]);
        HashMap<?, ?> params = (HashMap<?, ?>) last[1];
        assertEquals("reviewWindow_page", params.get("ui_name"));
        assertEquals("comment:more animals", params.get("content"));
        assertEquals(text(R.string.free_color_47), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isShowing());
    }

    @Test
    public void reviewShowsOncePerVersionAfterAFinishedPicture() {
        // Before any picture is finished, checkComment shows nothing.
        RatingPrefs.checkComment();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        RatingPrefs.markFinished();
        RatingPrefs.checkComment();
        ReviewDialog review = (ReviewDialog) latest();
        // Submit stays hidden until a star is chosen.
        assertEquals(View.GONE, review.submitButton.getVisibility());
        click(review.star5);
        click(review.submitButton);
        // Dismissal and the store launch are checked only after 100 ms of looper time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(review.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + main.getPackageName()));

        // A second check in the same version opens no new dialog, so the count of shown dialogs
        // stays at one.
        RatingPrefs.checkComment();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Fewer than four stars lead to the feedback dialog instead.
        ReviewDialog.showReviewDialog();
        ReviewDialog low = (ReviewDialog) latest();
        click(low.star2);
        click(low.submitButton);
        assertFalse(low.isShowing());
        assertTrue(latest() instanceof FeedbackDialog);
        // With two stars no store intent is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void continueDeletesASavedDrawingAfterConfirmingAndCreatesANewOne() {
        Material m = material(9001, 0, 0);
        // A saved drawing stored under the picture's id gives the continue list one entry.
        DrawRecord saved = FreeColorRepository.getInstance().createDraw(m);
        FreeColorRepository.getInstance().addDraw(m.id, saved);
        List<String> selected = new ArrayList<>();
        ContinueDialog.showFor(m, (material, colorId) -> selected.add(colorId));
        idle();
        ContinueDialog list = (ContinueDialog) latest();
        assertEquals(1, list.items.size());
        // The create background of the first row must have a real size, showing the list was laid
        // out and not just bound.
        View create = ((CoverListAdapter.ItemViewHolder) list.binding.centerList.findViewHolderForAdapterPosition(0)).createBackground;
        assertTrue(create.getWidth() > 0 && create.getHeight() > 0);

        // Deleting asks first; only the confirm button removes the drawing from the list and the
        // repository and posts a cover change for the picture.
        list.onDeleteClick(m, saved);
        DeleteDialog confirm = (DeleteDialog) latest();
        assertEquals(text(R.string.free_color_52), confirm.contentText.getText().toString());
        click(confirm.findViewById(R.id.tv_sure));
        assertFalse(confirm.isShowing());
        assertTrue(list.items.isEmpty());
        assertFalse(FreeColorRepository.getInstance().getDraws().contains(saved));
        assertSame(m, last(ItemCoverChangeEvent.class).item);

        // Creating closes the list and hands the callback a new color id that differs from the
        // deleted drawing's.
        list.onCreateClick(0, 1000);
        assertFalse(list.isShowing());
        assertEquals(1, selected.size());
        assertNotNull(selected.get(0));
        assertNotEquals(saved.ColorDrawId, selected.get(0));
    }

    @Test
    public void diamondPictureWithEnoughDiamondsIsBoughtAndLeavesTheRest() {
        FeatureFlags.adOn = true;
        FeatureFlags.diamOn = true;
        // 30 diamonds against a cost of 10: buying leaves 30 − 10 = 20 and records the picture as
        // unlocked under its id string.
        FreeDiamondStore.getInstance().setDiamonds(30);
        Material m = material(9003, 3, 10);

        NavigationUtil.openColorOrUnlock(m, "", 0);
        idle();
        BuyDiamondDialog buy = (BuyDiamondDialog) latest();
        assertEquals("10", buy.binding.costTv.getText().toString());
        click(buy.binding.buyBtn);
        assertFalse(buy.isShowing());
        assertEquals(20, FreeDiamondStore.getInstance().getDiamonds());
        assertTrue(FreeColorRepository.getInstance().isUnlockedByVideo("9003"));
    }

    @Test
    public void tooFewDiamondsOfferAVideoWhoseRewardAddsTwentyOnClaim() {
        FeatureFlags.adOn = true;
        FeatureFlags.diamOn = true;
        // 5 diamonds are below the cost of 10, so a toast and the diamond offer appear instead of
        // the buy dialog.
        FreeDiamondStore.getInstance().setDiamonds(5);

        NavigationUtil.openColorOrUnlock(material(9004, 3, 10), "", 0);
        idle();
        assertEquals(text(R.string.free_color_303), ShadowToast.getTextOfLatestToast());
        DiamondDialog offer = (DiamondDialog) latest();
        // The offer's video bar adds 20 at once, 5 + 20 = 25, and the reward dialog shows +20.
        click(offer.binding.diamBarBg);
        assertFalse(offer.isShowing());
        RewardDialog reward = (RewardDialog) latest();
        assertEquals(25, FreeDiamondStore.getInstance().getDiamonds());
        assertEquals("+20", reward.binding.diamSuccessCenterTv.getText().toString());

        click(reward.binding.diamSuccessClaimTv);
        // After the claim, three seconds of looper time bring the count event with 20 and close
        // the dialog; the picture itself stays locked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(20, last(CountChangedEvent.class).count);
        assertFalse(reward.isShowing());
        assertFalse(FreeColorRepository.getInstance().isUnlockedByVideo("9004"));
    }

    @Test
    public void albumPurchasePassesTheGateButStaysLockedUntilTheBillingReportsPaid() {
        FeatureFlags.payOn = true;
        NavigationUtil.showReward(ALBUM, 725, 0, true);
        idle();
        AlbumPayDialog pay = (AlbumPayDialog) latest();
        // The price comes from the billing stub; the trailing space is part of the shown text.
        assertEquals("$1.99 ", pay.priceNowView.getText().toString());

        click(pay.findViewById(R.id.pay_submit));
        PayQuestionDialog gate = (PayQuestionDialog) latest();
        // A wrong answer shows the result layout, and two seconds later the gate is still open and
        // nothing is unlocked.
        answer(gate, wrong(gate.answer));
        assertEquals(View.VISIBLE, gate.resultLayout.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(gate.isShowing());
        assertFalse(FreeColorRepository.getInstance().isSkuAvailable(ALBUM));

        // Right answer: the order goes to the billing stand-in, which answers unpaid.
        answer(gate, gate.answer);
        assertFalse(gate.isShowing());
        idle();
        assertFalse(FreeColorRepository.getInstance().isSkuAvailable(ALBUM));

        // Once the stub holds a purchase for the album, the same path unlocks it and closes the
        // pay dialog.
        LoginApiStub.grantPurchase(ALBUM, "token-1");
        click(pay.findViewById(R.id.pay_submit));
        PayQuestionDialog again = (PayQuestionDialog) latest();
        answer(again, again.answer);
        idle();
        assertTrue(FreeColorRepository.getInstance().isSkuAvailable(ALBUM));
        assertFalse(pay.isShowing());
    }

    @Test
    public void priceArrivingWhileLoadingOpensThePayDialog() {
        FeatureFlags.payOn = true;
        PricePending billing = pricePending();
        NavigationUtil.showReward(ALBUM, 725, 0, true);
        idle();
        PayLoadingDialog loading = (PayLoadingDialog) latest();
        assertTrue(loading.isShowing());

        // The price becomes readable mid-wait; within two seconds the loading dialog gives way to
        // the pay dialog with the stub's price.
        billing.priced = true;
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(loading.isShowing());
        AlbumPayDialog pay = (AlbumPayDialog) latest();
        assertTrue(pay.isShowing());
        assertEquals("$1.99 ", pay.priceNowView.getText().toString());
    }

    @Test
    public void gateTakesTwoDigitAnswersTensFirstAndAWrongSecondDigitFails() {
        List<Boolean> results = new ArrayList<>();
        // Opened on its own, with a callback that collects each result.
        PayQuestionDialog.showQuestion(results::add);
        idle();
        PayQuestionDialog gate = (PayQuestionDialog) latest();
        while (gate.answer < 10) gate.generateQuestion();
        // The question text is a + b, and the sum of the two parts must equal the stored answer.
        String[] ab = gate.questionView.getText().toString().split("\\+");
        assertEquals(gate.answer, Integer.parseInt(ab[0].trim()) + Integer.parseInt(ab[1].trim()));

        answer(gate, wrong(gate.answer));
        assertEquals(View.VISIBLE, gate.resultLayout.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two seconds after a wrong entry the answer field is empty again and the callback has not
        // been called.
        assertEquals("", gate.answerView.getText().toString());
        assertTrue(results.isEmpty());

        answer(gate, gate.answer);
        assertEquals(1, results.size());
        assertFalse(gate.isShowing());
    }

    @Test
    public void priceThatNeverArrivesOffersRetryAndReturnCancels() {
        FeatureFlags.payOn = true;
        pricePending();
        NavigationUtil.showReward(ALBUM, 725, 0, true);
        idle();
        PayLoadingDialog loading = (PayLoadingDialog) latest();
        // With the price never arriving, two seconds bring up the retry layout.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, loading.tryLayout.getVisibility());

        // Try again hides the retry layout and keeps the price loading; return closes the dialog
        // without opening another, so latest() still returns it.
        click(loading.findViewById(R.id.pay_try_again_tv));
        assertEquals(View.GONE, loading.tryLayout.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(PricePromptHelper.getInstance().isPriceLoading(ALBUM));
        click(loading.findViewById(R.id.pay_try_return_tv));
        assertFalse(loading.isShowing());
        assertSame(loading, latest());
    }
}
