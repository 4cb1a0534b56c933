/*
 * Puts a simple addition question in front of a purchase. onCreate binds the views and a
 * three-column digit keypad, then generateQuestion picks two random addends and stores their sum
 * in answer. Each key tap goes through handleDigit, which keeps a tens digit in input when the sum
 * has two digits. A right answer dismisses the dialog and reports true. A wrong one shows the
 * result layout for two seconds, then clears the entry for another try at the same question.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sdk.Analytics;
import app.common.RandomUtils;
import app.model.OptionItem;
import app.plugin.api.DataCallback;
import app.util.ClickGuard;
import app.util.DisplayUtil;

import com.app.newziyou.R;
import com.app.newziyou.adapter.QuestionAdapter;
import recycler.decoration.SpacingItemDecoration;
import com.model.base.BaseApp;

import java.util.ArrayList;
import java.util.List;

public class PayQuestionDialog extends FullScreenDialog {
    /**
     * Called only with true, after a correct answer. Closing the dialog leaves it uncalled.
     */
    public final DataCallback<Boolean> callback;
    public TextView questionView, answerView;
    public RecyclerView keypad;
    /**
     * Sum of the two numbers shown in questionView, set by generateQuestion.
     */
    public int answer;
    public View resultLayout;
    /**
     * -1 means no digit has been entered yet. Otherwise it holds the tens digit typed for a
     * two-digit answer.
     */
    public int input = -1;


    public PayQuestionDialog(@NonNull Context context, DataCallback<Boolean> callback) {
        super(context);
        this.callback = callback;
    }

    public static void showQuestion(DataCallback<Boolean> callback) {
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) {
            return;
        }
        // Does nothing when there is no current activity or it is finishing, and the caller's
        // callback then never runs.
        new PayQuestionDialog(BaseApp.getActivity(), callback).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zx02029008905);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
        Analytics.trackPageOpen("pay_question_dialog");
        initViews();
        // generateQuestion runs after initViews because it writes to questionView.
        generateQuestion();
    }

    public final void initViews() {
        View closeIcon = findViewById(R.id.question_close_iv);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                dismiss();
            }
        });
        resultLayout = findViewById(R.id.question_result_ll);
        resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                // Tapping the result layout hides it early, but the delayed clearInput from
                // showWrongAnswer still runs.
                resultLayout.setVisibility(View.GONE);
            }
        });
        questionView = findViewById(R.id.question_timu_tv);
        answerView = findViewById(R.id.question_daan_tv);
        keypad = findViewById(R.id.question_rv);
        initKeypad();
    }

    public final void initKeypad() {
        List<OptionItem> keypadKeys = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            keypadKeys.add(new OptionItem(i + ""));
        }
        // Twelve keys fill the three-column grid as four rows: 1 to 9, then a blank, 0 and a
        // blank, so 0 sits in the middle of the last row.
        keypadKeys.add(new OptionItem(""));
        keypadKeys.add(new OptionItem("0"));
        keypadKeys.add(new OptionItem(""));
        QuestionAdapter keypadAdapter = new QuestionAdapter(keypadKeys);
        keypadAdapter.setClickListener(new QuestionAdapter.QuestionClickListener() {
            @Override
            public void onQuestionSelected(String item) {
                // Blank keys have empty text and are ignored, so parseInt only sees the digits 0
                // to 9.
                if (TextUtils.isEmpty(item)) {
                    return;
                }
                int sel = Integer.parseInt(item);
                handleDigit(sel);
            }
        });
        int gap = DisplayUtil.dpToPx(10.0F);
        keypad.setAdapter(keypadAdapter);
        keypad.setLayoutManager(new GridLayoutManager(BaseApp.getActivity(), 3, RecyclerView.VERTICAL, false));
        // SpacingItemDecoration gets a Rect whose only non-zero side is a 10 dp bottom.
        keypad.addItemDecoration(new SpacingItemDecoration(new Rect(0, 0, 0, gap)));
    }

    public final void handleDigit(int digit) {
        if (input == -1) {
            // The entry view shows the digits so far: one digit after the first tap, then the
            // stored tens digit followed by the new one.
            answerView.setText(digit + "");
        } else {
            answerView.setText(input + "" + digit);
        }
        if (answer >= 10) {
            // Two-digit answers: the tens digit comes first, then the units digit.
            if (input == -1) {
                input = digit;
                return;
            }
            // Example: answer 14 gives units 4 and tens 1; the input must be 1 then 4.
            int units = answer % 10;
            int tens = answer / 10;
            // A wrong first digit is only caught after the second tap. For 12, typing 2 then 2
            // shows "22" and then fails.
            if (digit == units && input == tens) {
                onCorrect();
            } else {
                showWrongAnswer();
            }
        } else {
            // Example: for 3 + 4 the answer is 7, so a single tap of 7 succeeds and any other
            // digit fails at once.
            if (digit == answer) {
                onCorrect();
            } else {
                showWrongAnswer();
            }
        }
    }

    public void showWrongAnswer() {
        resultLayout.setVisibility(View.VISIBLE);
        // The keypad stays active during this wait, and taps are still compared against the
        // current input until clearInput resets it.
        resultLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                resultLayout.setVisibility(View.GONE);
                clearInput();
            }
        }, 2000);
    }

    public void onCorrect() {
        // The dialog is dismissed before true is reported, so AlbumPayDialog starts the purchase
        // with this dialog already closed.
        dismiss();
        if (callback != null) {
            callback.onData(true);
        }
    }

    public void clearInput() {
        answerView.setText("");
        input = -1;
    }

    public void generateQuestion() {
        // Both addends come from RandomUtils.randomInt(1, 9). Their sum decides whether
        // handleDigit expects one digit or two.
        int a = RandomUtils.randomInt(1, 9);
        int b = RandomUtils.randomInt(1, 9);
        answer = 0;
        questionView.setText(a + "  +  " + b);
        answer = a + b;
    }
}
