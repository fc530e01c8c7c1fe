/*
 * Runs the calculator's main screen. Three swipeable key pages feed two parallel buffers: the
 * radix page is at index 0, the basic keys at 1 and the scientific keys at 2. displayExpression
 * holds the symbols shown, and calcExpression holds the text the evaluator reads. onClick and
 * onLongClick edit both buffers at cursorOffset, and autoCalculate previews the value through
 * computeResult and evaluateExpression. Equals stores a row through RecordHelper and LitePal, and
 * reloadHistory rebuilds the index-aligned history lists used by the wheel, restoreHistoryItem and
 * the statistics dialog. Options travel from preferences into static AppSettings in onCreate, into
 * fields in loadSettings, and back out in onPause.
 */
package com.example.simplecalculate.ui.activity;

import adapter.CalculatePagerAdapter;
import adapter.ListWheelAdapter;
import adapter.TopMenuAdapter;

import calc.CalcFormatter;
import calc.math.CalcNumbers;
import calc.math.Fraction;
import calc.math.LongMath;
import calc.math.SegmentUtils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.contrarywind.view.WheelView;
import com.example.calculate.R;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.service.UpdateService;
import com.example.simplecalculate.widget.CalTextView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import data.CountdownItem;

import dialog.HistoryDialogEnterListener;

import eightbitlab.com.blurview.BlurView;

import expression.ExpressionBuffer;

import helper.RecordHelper;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.latex.JLatexMathPlugin;
import io.noties.markwon.ext.latex.JLatexMathTheme;
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Stack;
import java.util.regex.Pattern;

import listeners.AboutDialogClickListener;
import app.calc.listeners.AcosFunction;
import app.calc.listeners.AsinFunction;
import app.calc.listeners.AtanFunction;
import app.calc.listeners.DateListType;
import app.calc.listeners.DegreeCosFunction;
import app.calc.listeners.DegreeTanFunction;
import listeners.FactorialOperator;
import listeners.HistoryCheckedListener;
import listeners.HistoryWheelSelectListener;
import app.calc.listeners.MainDialogClickListener;
import listeners.SinFunction;
import app.calc.listeners.MainModeClickListener;
import app.calc.listeners.TanFunction;
import app.calc.listeners.ViewHeightAnimListener;

import me.relex.circleindicator.CircleIndicator3;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.operator.Operator;

import org.litepal.LitePal;

import ru.noties.jlatexmath.JLatexMathDrawable;

import prefs.PreferenceHelper;

import repository.SettingsRepository;

import settings.AppSettings;

import stats.HistoryStatAdapter;
import stats.HistoryStatItem;

import tasks.CursorTask;
import tasks.SpeechTask;

import timber.log.Timber;

import util.ColorUtils;
import util.DateUtils;
import util.DialogUtils;

/**
 * description: 执行计算操作,控制计算布局显示的主页面
 **/
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnLongClickListener, TextToSpeech.OnInitListener {
    // 识别按键命令
    public static final Character
            plusChar = '+',
            minusChar = '-',
            multiplyChar = '*',
            divideChar = '/',
            timesChar = '\u00D7',
            dotChar = '.',
            divisionChar = '\u00F7',
            openParenChar = '(',
            closeParenChar = ')';
    /**
     * Copied from AppSettings.historyShortcutEnable in loadSettings. When false, a tap on the
     * result line does not open the history screen, even if rows exist.
     */
    public boolean historyEnabled;
    /**
     * The "main_parameter" preferences opened in onCreate. Each AppSettings value is read from
     * here with its default before loadSettings copies the ones this screen uses.
     */
    public SharedPreferences prefs;
    /**
     * Controls the key panel sheet. onCreate, onPause and onResume force it back to expanded, and
     * the callback set in onCreate snaps it back while dragging unless its drag rule lets the drag
     * go on.
     */
    public BottomSheetBehavior<LinearLayout> bottomSheet;
    /**
     * The statistics dialog built by showHistoryDialog. It is replaced on each opening and
     * dismissed in onDestroy.
     */
    public AlertDialog mDialog;
    /**
     * The rating prompt from showAboutDialog. It is kept so a second call can see that a prompt is
     * already showing and return early.
     */
    public androidx.appcompat.app.AlertDialog mAboutDialog;
    /**
     * Index 0 to 7 into historyButtons, in this order: minimum, maximum, average, sum, standard
     * deviation, variance, geometric average, median. showHistoryDialog starts it at 3 (sum).
     * updateHistoryButtons highlights that button and showStatisticResult hands the index to
     * CalcNumbers.formatStatistic.
     */
    public int historyButtonIndex;
    /**
     * Rows listed in the statistics dialog, built by buildHistoryItems from historyRecords in the
     * same order.
     */
    public List<HistoryStatItem> recordItems;
    /**
     * Numbers taken from recordItems by HistoryStatItem.toValues. Null when that conversion threw,
     * which makes showStatisticResult print err instead of a statistic.
     */
    public double[] statValues;
    /**
     * Belongs to the statistics dialog layout, so it is valid only after showHistoryDialog has
     * inflated and bound it.
     */
    public TextView statResultText;
    public int themeType;
    public int customColor;
    /**
     * Theme color from ColorUtils.getThemeColor. loadSettings replaces 0 with the orange resource,
     * so later code can use it as a real color.
     */
    public int themeColor;
    public boolean fillThemeEnabled;
    /**
     * Fill area mode from AppSettings.autoHeight. 0 keeps the area closed. 1 shows the history
     * wheel there. 2 shows the LaTeX fraction preview in decimal mode and the wheel in bitwise
     * mode.
     */
    public int autoHeightMode;
    public int themeMode;
    /**
     * First entry of the stored "countdown_list". loadSettings reads it to decide whether the
     * rating prompt appears.
     */
    public CountdownItem countdownItem;
    /**
     * Current pager page: 0 is the radix page, 1 the basic keys, 2 the scientific keys. It starts
     * from AppSettings.startPager and is updated in onPageSelected, and cursor and conversion code
     * test it.
     */
    public int pagerIndex;
    /**
     * Number of characters between the cursor and the end of the text, so 0 means typing at the
     * end. It is counted from the right so it stays correct while insertions at the cursor grow
     * the text on its left.
     */
    public int cursorOffset;
    /**
     * Set when the user has tapped to place a cursor. onKeyFeedback restores the selection only
     * while this is true, and setupCursor and resetCursor clear it.
     */
    public boolean cursorMoved;
    // false 在十进制模式,true在二进制、八进制、十六进制模式
    public boolean bitwiseMode;
    /**
     * Language last applied. onResume compares it with AppSettings.languageType and recreates the
     * activity when they differ.
     */
    public int languageType;

    // 主页控件
    public CalTextView calcDisplay;
    /**
     * Editable copy of the display used only for cursor placement on the basic page. Its text is
     * kept equal to displayExpression and is normally transparent over calcDisplay.
     */
    public EditText inputEditText;
    /**
     * Shows the live preview, the final result, conversions and error text. Long press copies it
     * and a tap can open history.
     */
    public TextView resultText;
    /**
     * Angle-mode hint on the scientific page, where a tap toggles degrees and radians. On the
     * radix page it shows the radix of the typed digits.
     */
    public TextView hintText1;
    /**
     * Secondary label for the radix mode or the money conversion. It is cleared in decimal mode
     * and after equals.
     */
    public TextView hintText2;
    /**
     * Fill area between the display and the keys. Its height is 0 or a fifth of the screen height,
     * animated in onPageSelected and set directly in onResume.
     */
    public LinearLayout blankHeightLayout;
    public WheelView historyWheel;
    /**
     * Target of Markwon's LaTeX rendering in renderLatexPreview. It is visible only in mode 2
     * outside bitwise mode.
     */
    public TextView fractionDisplay;
    public CircleIndicator3 circleIndicator3;
    public ImageButton blankMenuButton;

    // 基础计算页
    public Button acButton, notButton, percentButton, divideButton,
            sevenButton, eightButton, nineButton, multiplyButton,
            fourButton, fiveButton, sixButton, subtractButton,
            oneButton, twoButton, threeButton, addButton,
            zeroButton, dotButton, equalsButton;
    public ImageButton clearButton;
    // 进制转换页
    public Button decModeButton, binModeButton, octModeButton, hexModeButton,
            hexDButton, hexEButton, hexFButton, hexAcButton, hexAButton, hexBButton, hexCButton,
            bigWriteButton, sevenHexButton, eightHexButton, nineHexButton, fourHexButton,
            fiveHexButton, sixHexButton, twoHexButton, threeHexButton, hexDotButton;
    public ImageButton clearHexButton;
    // 科学计算页
    public Button cotButton, tanButton, cosButton, sinButton, squareButton, powerButton,
            lnButton, lgButton, acSciButton, bracketSciButton, divideSciButton,
            multiplySciButton, subtractSciButton, addSciButton, equalsSciButton;
    public ImageButton clearSciButton;

    /**
     * Stays -1 until read from AudioManager in onCreate and on each resume. The 100 ms vibrations
     * of long presses and toggles run only when it equals RINGER_MODE_NORMAL, unlike key feedback,
     * which follows AppSettings.vibrator.
     */
    public int ringerMode = -1;
    /**
     * Gray used for disabled radix keys. It is read from resources in onCreate, so every radix
     * switch after that can use it.
     */
    public int disabledColor;
    /**
     * 1-based position in the history lists, with 0 meaning no entry is selected. It comes from
     * the launching intent or saved prefs, is set to the row count after equals, and is stored
     * again in onPause.
     */
    public int historyIndex;
    public Vibrator vibrator;
    /**
     * Hosts the three inflated pages in pageViews. Its current item is saved as the start page in
     * onPause.
     */
    public ViewPager mViewPager;
    /**
     * Top menu pager. Its adapter is observed by circleIndicator3 so the indicator dots follow the
     * page count.
     */
    public ViewPager2 viewPager2;
    public AudioManager audioManager;
    /**
     * Text-to-speech engine. onResume replaces it, after shutting down any earlier one; onInit
     * configures it and onDestroy shuts it down.
     */
    public TextToSpeech textToSpeech;
    public StringBuffer speechBuffer = new StringBuffer();
    public boolean speakingFlag;
    // 计算表达式
    public ExpressionBuffer calcExpression = new ExpressionBuffer(2);
    // 显示表达式
    public ExpressionBuffer displayExpression = new ExpressionBuffer(2);
    // 在历史记录中保存
    public ArrayList<String> displayHistory = new ArrayList<>();
    /**
     * These five lists are rebuilt together by reloadHistory in one pass over historyRecords.
     * Entry i of each describes row i, which is what restoreHistoryItem and the wheel rely on.
     */
    public List<String> resultHistory = new ArrayList<>();
    public List<String> expressionHistory = new ArrayList<>();
    public List<String> displayRecords = new ArrayList<>();
    public ArrayList<String> resultRecords = new ArrayList<>();
    /**
     * All saved calculation rows in LitePal's findAll order. equals and reloadHistory re-query it,
     * and buildHistoryItems and the dialog read from it.
     */
    public List<DataBaseCalculate> historyRecords = new ArrayList<>();
    /**
     * Edits both buffers and holds lastResult. lastResult is the value that later radix
     * conversions, money text and page switches continue from.
     */
    public CalcFormatter calculator = new CalcFormatter();
    public CalcNumbers calcNumbers = new CalcNumbers();
    /**
     * The three inflated pages. Index 0 is the radix layout, 1 the basic keys and 2 the scientific
     * keys, matching pagerIndex.
     */
    public ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Filled by showHistoryDialog in the order given for historyButtonIndex. updateHistoryButtons
     * expects all eight entries to be set.
     */
    public final Button[] historyButtons = new Button[8];

    // 进制转换页切换进制时刷新显示
    public void updateDisplayOnInput(int radix, String separator) {
        // A pending expression, meaning any letter, bit-operator word ending, shift mark or
        // arithmetic operator, is evaluated first. Both buffers are then replaced by the result,
        // so the conversion works on a single number. For example 12+3 becomes 15 before being
        // shown in the new radix.
        if (calcExpression.length() > 0) {
            if (Pattern.matches(".*[TRD><a-z^+\u00d7\u00f7*/-].*", calcExpression.toString())) {
                calculator.append(calcExpression, "=");
                String result = evaluateExpression(calcExpression);
                displayExpression.delete(0, displayExpression.length());
                calcExpression.delete(0, calcExpression.length());
                calcExpression.appendText(result, 0);
                displayExpression.appendText(result, 0);
                calculator.lastResult = result;
                Timber.tag("MainActivityE保存值").d(calculator.lastResult);
            }
            String display;
            // A comma separator means decimal output, which groupDigits formats. The other radixes
            // pass a space to separateDigits instead.
            if (",".equals(separator)) {
                display = CalcFormatter.groupDigits(displayExpression.toString(), separator, this);
            } else {
                display = CalcFormatter.separateDigits(displayExpression.toString(), separator);
            }
            calcDisplay.setText(display);
            inputEditText.setText(display);
            // The display keeps the digits in the current form. resultText shows calcExpression
            // converted by convertBase into the target radix under the 32/64-bit setting, split
            // with the same separator.
            resultText.setText(CalcFormatter.separateDigits(calcNumbers.convertBase(calcExpression.toString(),
                    radix, AppSettings.x64Mode), separator));
            calculator.lastResult = calcExpression.toString();
            Timber.tag("MainActivity读值").d(calculator.lastResult);
        } else {
            // With nothing buffered, the conversion works from lastResult instead. Nothing changes
            // when the display is empty, or when lastResult is "0" while the result line shows
            // anything other than "0".
            if (calcDisplay.getText().toString().length() <= 0
                    || "0".equals(calculator.lastResult) && !"0".equals(resultText.getText().toString())) {
                return;
            }
            Timber.d("打印输出 显示元件 内容：%s", calcDisplay.getText().toString());
            Timber.tag("MainActivityE空读历史值").d(calculator.lastResult);
            // When the result line reads 0, the display is refilled from lastResult so the number
            // being converted is visible above its conversion.
            if ("0".equals(resultText.getText().toString())) {
                String lastResult = calculator.lastResult;
                calcDisplay.setText(lastResult);
                inputEditText.setText(lastResult);
            }
            resultText.setText(CalcFormatter.separateDigits(calcNumbers.convertBase(calculator.lastResult,
                    radix, AppSettings.x64Mode), separator));
        }
        // Both buffers are emptied on either path. The next digit key then starts a new number,
        // and lastResult alone carries the current value.
        displayExpression.delete(0, displayExpression.length());
        calcExpression.delete(0, calcExpression.length());
    }

    // 进制转换页输入数字
    public void appendToExpression(String value) {
        // Digits on the radix page go into displayExpression only, so text in calcExpression is
        // left over from another page. The first digit then discards both buffers and starts a new
        // number.
        if (!calcExpression.toString().isEmpty()) {
            displayExpression.delete(0, displayExpression.length());
            calcExpression.delete(0, calcExpression.length());
            hintText1.setText("");
        }
        displayExpression.appendText(value, 0);
        // The hint labels follow whichever radix key is selected. Decimal shows none on the first
        // line and leaves the second untouched.
        if (decModeButton.isSelected()) {
            hintText1.setText("");
        } else if (binModeButton.isSelected()) {
            hintText1.setText(R.string.Bin);
            hintText2.setText(R.string.Bin);
        } else if (hexModeButton.isSelected()) {
            hintText1.setText(R.string.Hex);
            hintText2.setText(R.string.Hex);
        } else if (octModeButton.isSelected()) {
            hintText1.setText(R.string.Oct);
            hintText2.setText(R.string.Oct);
        }
        // formatByBase turns the typed digits into a decimal string, or into an error word such as
        // HexErr. That string becomes lastResult, the value radix switches and other pages
        // continue from.
        String converted = formatByBase(displayExpression, AppSettings.x64Mode);
        Timber.tag("MainActivity状态x64").d(String.valueOf(AppSettings.x64Mode));
        Timber.tag("MainActivity保存值").d(converted);
        calculator.lastResult = converted;
        // In decimal both lines use comma grouping of the decimal value. In the other radixes both
        // lines show the typed digits split by spaces, and the decimal value lives only in
        // lastResult.
        if (!bitwiseMode) {
            calcDisplay.setText(CalcFormatter.groupDigits(displayExpression.toString(), ",", this));
            resultText.setText(CalcFormatter.groupDigits(converted, ",", this));
        } else {
            calcDisplay.setText(CalcFormatter.separateDigits(displayExpression.toString(), " "));
            resultText.setText(CalcFormatter.separateDigits(displayExpression.toString(), " "));
        }
    }

    // 按当前选中的进制将输入转换为十进制字符串
    public String formatByBase(ExpressionBuffer expression, Boolean x64) {
        // The radix comes from whichever mode key is selected, not from a parameter, and x64 picks
        // 32- or 64-bit parsing. The cast expects the buffer to be backed by a StringBuilder.
        // Digits that do not fit the radix pattern return an error word instead of a number.
        StringBuilder builder = (StringBuilder) expression.builder;
        String value;
        if (decModeButton.isSelected()) {
            // 去掉多余的前导零
            for (value = builder.toString(); value.startsWith("0") && value.length() > 1; value = value.substring(1)) {
            }
            // Leading zeros are stripped one at a time while more than one character remains. 007
            // becomes 7 and 000 becomes 0. 0.5 first becomes .5, which the next step turns back
            // into 0.5.
            if (value.length() > 1 && value.startsWith(".")) {
                value = new StringBuilder(value).insert(0, "0").toString();
            }
        } else if (binModeButton.isSelected()) {
            value = builder.toString();
            Timber.d(value);
            // In 32-bit mode Integer.valueOf accepts up to 31 significant bits. A longer value
            // such as 32 ones throws, is logged, and falls through to Long.parseLong below, giving
            // 4294967295. Digits other than 0 and 1 return BinErr before any parse.
            if (!x64) {
                try {
                    if (Pattern.matches("^[01]*$", value)) {
                        return Integer.valueOf(value, 2).toString();
                    }
                    return "BinErr";
                } catch (Exception e) {
                    Timber.d("OTcOver32Err");
                }
            } else if (!Pattern.matches("^[01]*$", value)) {
                return "x64binERr";
            }
            // Reached in 64-bit mode after the digit check, or in 32-bit mode after the Integer
            // parse overflowed.
            value = String.valueOf(Long.parseLong(value, 2));
        } else if (hexModeButton.isSelected()) {
            String hex = builder.toString();
            if (!x64) {
                try {
                    if (Pattern.matches("^[0-9A-F]*$", hex)) {
                        // Up to 8 hex digits are parsed as a long and narrowed to int, so the
                        // 32-bit pattern prints as a signed value. FFFFFFFF is 4294967295 as a
                        // long and -1 after the cast. Longer input keeps its long value.
                        if (hex.length() > 8) {
                            value = String.valueOf(Long.parseLong(hex, 16));
                        } else {
                            value = String.valueOf((int) Long.parseLong(hex, 16));
                        }
                    } else {
                        value = "HexErr";
                    }
                } catch (Exception e) {
                    Timber.d("HexOver32Err");
                    value = "-1";
                }
            } else {
                // From API 26, parseUnsignedLong accepts all 16 hex digits, but the bits are
                // printed as a signed long, so FFFFFFFFFFFFFFFF shows as -1. Older versions use
                // the signed parser.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (Pattern.matches("^[0-9A-F]*$", hex)) {
                        return String.valueOf(Long.parseUnsignedLong(hex, 16));
                    }
                } else if (Pattern.matches("^[0-9A-F]*$", hex)) {
                    return String.valueOf(Long.parseLong(hex, 16));
                }
                // Reached in 64-bit mode only when the text fails the uppercase hex digit pattern.
                value = "x64HexErr";
            }
        } else if (octModeButton.isSelected()) {
            value = builder.toString();
            Timber.tag("ExpressionCalculateBin值").d(value);
            // Same scheme as binary. 32-bit mode tries Integer first and falls through to
            // Long.parseLong on overflow. 64-bit mode checks the digits against 0 to 7 and then
            // parses as a long.
            if (!x64) {
                try {
                    if (Pattern.matches("^[0-7]*$", value)) {
                        return Integer.valueOf(value, 8).toString();
                    }
                    return "OctErr";
                } catch (Exception e) {
                    Timber.d("OTcOver32Err");
                }
            } else if (!Pattern.matches("^[0-7]*$", value)) {
                return "x64OctErr";
            }
            value = String.valueOf(Long.parseLong(value, 8));
        } else {
            // No radix key is selected, so this marker word is returned as the value.
            value = "errButton";
        }
        return value;
    }

    public final void handleDisplayTap() {
        // 基础页且非位运算模式时显示光标
        if (!bitwiseMode && DialogUtils.isNotEmpty(displayExpression.toString()) && pagerIndex == 1) {
            if (inputEditText.getVisibility() == View.VISIBLE) {
                tintCursor(inputEditText, fillThemeEnabled ? ColorUtils.getContrastColor(themeColor, this) : themeColor);
                inputEditText.setTextColor(fillThemeEnabled ? ColorUtils.getContrastColor(themeColor, this)
                        : getColor(R.color.font_black));
                calcDisplay.setTextColor(getColor(R.color.transparent));
            }
            cursorMoved = true;
            inputEditText.setCursorVisible(true);
            cursorOffset = inputEditText.length() - inputEditText.getSelectionStart();
            Timber.d("点击后右侧光标位置：%s", cursorOffset);
            Timber.d("点击光标显示表达式：%s", displayExpression.toString());
            Timber.d("点击光标计算表达式：%s", calcExpression.toString());
        } else if (!DialogUtils.isNotEmpty(displayExpression.toString()) && historyRecords.size() > 0) {
            startActivity(new Intent(this, HistoryActivity.class));
        }
    }

    public final void updateHistoryButtons() {
        // Exactly the button at historyButtonIndex ends selected, in white text with its
        // background's current layer recoloured. That cast expects a StateListDrawable whose
        // current drawable is a GradientDrawable. The shown statistic is then recomputed for the
        // selection.
        for (int i = 0; i < 8; i++) {
            historyButtons[i].setSelected(i == historyButtonIndex);
            Button button = historyButtons[i];
            int colorRes = button.isSelected() ? R.color.background_white : R.color.font_black;
            button.setTextColor(getColor(colorRes));
            if (button.isSelected()) {
                ((GradientDrawable) ((StateListDrawable) button.getBackground()).getCurrent()).setColor(themeColor);
            }
        }
        showStatisticResult();
    }

    // 在填充区域以分数形式显示计算过程
    public void renderLatexPreview() {
        // The preview is drawn only while the fill area has a height and is visible, in decimal
        // mode, with autoHeightMode 2. In any other state fractionDisplay is left as it was.
        if (blankHeightLayout.getLayoutParams().height > 0 && blankHeightLayout.getVisibility() == View.VISIBLE
                && !bitwiseMode && autoHeightMode == 2) {
            float textSize = fractionDisplay.getTextSize();
            // A new Markwon instance is built per call so the formula follows the view's current
            // text size and the theme's text color. Block formulas are right-aligned with a small
            // top and bottom padding.
            Markwon markwon = Markwon.builder(this)
                    .usePlugin(MarkwonInlineParserPlugin.create())
                    .usePlugin(JLatexMathPlugin.create(textSize, builder -> {
                        builder.inlinesEnabled(true);
                        builder.theme().blockHorizontalAlignment(JLatexMathDrawable.ALIGN_RIGHT)
                                .padding(new JLatexMathTheme.Padding(0, 5, 0, 1))
                                .textColor(fillThemeEnabled ? ColorUtils.getContrastColor(themeColor, this)
                                        : getColor(R.color.font_view_black));
                    }))
                    .build();

            // 将表达式转换为Latex
            String normalized = Fraction.normalize(calcExpression.toString());
            String latexExpression;
            if (normalized.length() == 0) {
                latexExpression = "";
            } else {
                Timber.d("simplecalculate.expression toLatex\u3000输入:%s", normalized);
                List<String> postfix = Fraction.toPostfix(normalized);
                Timber.d("simplecalculate.expression \u3000后缀表达式:%s", postfix.toString());
                Stack<String> stack = new Stack<>();
                for (String token : postfix) {
                    String item = token;
                    if (Fraction.isOperator(item)) {
                        String symbol;
                        switch (item) {
                            // Multiplication operands that contain + or - are wrapped in \left(
                            // \right) so the product keeps its grouping once rendered. They are
                            // pushed back and popped again by the shared code after the switch,
                            // giving {left}\times{right}.
                            case "*": {
                                String right = stack.pop();
                                String left = stack.pop();
                                if (left.contains("+") || left.contains("-")) {
                                    left = String.format("\\left(%s\\right)", left);
                                }
                                if (right.contains("+") || right.contains("-")) {
                                    right = String.format("\\left(%s\\right)", right);
                                }
                                stack.push(left);
                                stack.push(right);
                                symbol = "\\times";
                                break;
                            }
                            case "+":
                                symbol = "+";
                                break;
                            case "-":
                                symbol = "-";
                                break;
                            // Division folds both operands into one {num}{den} string. The shared
                            // pop after the switch therefore takes that single item, and \frac is
                            // put in front of it.
                            case "/": {
                                String right = stack.pop();
                                stack.push(String.format("{%s}{%s}", stack.pop(), right));
                                symbol = "\\frac";
                                break;
                            }
                            default:
                                throw new IllegalArgumentException("Invalid token: " + item);
                        }
                        String right = stack.pop();
                        if ("\\frac".equals(symbol)) {
                            item = String.format("%s%s", symbol, right);
                        } else {
                            item = String.format("{%s}%s{%s}", stack.pop(), symbol, right);
                        }
                    }
                    stack.push(item);
                }
                latexExpression = stack.pop();
            }

            // 以分数形式计算结果
            String fractionSource = Fraction.normalize(calcExpression.toString());
            String fractionResult;
            if (fractionSource.length() == 0) {
                fractionResult = "";
            } else {
                List<String> postfix = Fraction.toPostfix(fractionSource);
                Fraction value;
                if (postfix.size() == 0) {
                    value = null;
                } else {
                    Stack<Fraction> stack = new Stack<>();
                    for (String token : postfix) {
                        if (!Fraction.isOperator(token)) {
                            stack.push(new Fraction(token));
                            continue;
                        }
                        Fraction right = stack.pop();
                        Fraction left = stack.pop();
                        Fraction computed;
                        // right is popped first, so it is the second operand. Subtraction computes
                        // left.num*right.den - right.num*left.den over the product of
                        // denominators, and division multiplies left by the reciprocal of right.
                        // For 1/2+1/3 the sum is (1*2 + 1*3)/(2*3) = 5/6.
                        switch (token) {
                            case "*": {
                                Long numerator = LongMath.multiply(right.numerator, left.numerator);
                                Long denominator = LongMath.multiply(right.denominator, left.denominator);
                                computed = new Fraction(numerator, denominator);
                                break;
                            }
                            case "+": {
                                long crossed = right.denominator * left.numerator;
                                Long numerator = right.numerator * left.denominator + crossed;
                                Long denominator = LongMath.multiply(right.denominator, left.denominator);
                                computed = new Fraction(numerator, denominator);
                                break;
                            }
                            case "-": {
                                long crossed = right.denominator * left.numerator;
                                Long numerator = crossed - right.numerator * left.denominator;
                                Long denominator = LongMath.multiply(right.denominator, left.denominator);
                                computed = new Fraction(numerator, denominator);
                                break;
                            }
                            case "/": {
                                Long numerator = LongMath.multiply(right.denominator, left.numerator);
                                Long denominator = LongMath.multiply(right.numerator, left.denominator);
                                computed = new Fraction(numerator, denominator);
                                break;
                            }
                            default:
                                throw new IllegalArgumentException("Invalid operator: " + token);
                        }
                        stack.push(Fraction.simplify(computed));
                    }
                    value = stack.pop();
                }
                // A zero numerator prints plain 0. Otherwise the sign is negative when exactly one
                // of numerator and denominator is negative, and the magnitudes are reduced by
                // their greatest common divisor.
                if (value.numerator.longValue() == 0L) {
                    fractionResult = "0";
                } else {
                    boolean negative = value.numerator < 0L != value.denominator < 0L;
                    Long absNumerator = Math.abs(value.numerator.longValue());
                    Long absDenominator = Math.abs(value.denominator.longValue());
                    // 求最大公约数
                    long gcd = absNumerator;
                    long remainder;
                    // Euclid's loop. For 6 and 4 the remainders are 2 then 0, leaving gcd 2, so
                    // 6/4 becomes 3/2.
                    for (long divisor = absDenominator; divisor != 0L; divisor = remainder) {
                        remainder = gcd % divisor;
                        gcd = divisor;
                    }
                    Fraction reduced;
                    if (gcd != 0L) {
                        Long numerator = absNumerator / gcd;
                        Long denominator = absDenominator / gcd;
                        reduced = new Fraction(numerator, denominator);
                    } else {
                        reduced = new Fraction(absNumerator, absDenominator);
                    }
                    // Proper fractions print as \frac alone. Improper ones split into a whole part
                    // and a remainder: 7/2 gives 3 rest 1, so {3}\frac{1}{2}, and 8/2 gives just
                    // {4}. A negative value carries the minus in front of the whole output.
                    if (reduced.numerator < reduced.denominator) {
                        fractionResult = String.format(negative ? "{-}\\frac{%s}{%s}" : "\\frac{%s}{%s}",
                                reduced.numerator, reduced.denominator);
                    } else {
                        long whole = reduced.numerator / reduced.denominator;
                        long rest = reduced.numerator % reduced.denominator;
                        fractionResult = rest == 0L ? String.format(negative ? "{-%s}" : "{%s}", whole)
                                : String.format(negative ? "{-%s}\\frac{%s}{%s}" : "{%s}\\frac{%s}{%s}",
                                whole, rest, reduced.denominator);
                    }
                }
            }
            // The labelled block sets anyEmpty when any listed sequence is null or empty. Only
            // latexExpression is listed, so the view is cleared exactly when no LaTeX was
            // produced.
            CharSequence[] sequences = {latexExpression};
            boolean anyEmpty;
            check:
            {
                if (sequences.length != 0) {
                    int i = 0;
                    while (true) {
                        if (i >= sequences.length) {
                            anyEmpty = false;
                            break check;
                        }
                        CharSequence sequence = sequences[i];
                        if (sequence == null || sequence.length() == 0) {
                            break;
                        }
                        i++;
                    }
                }
                anyEmpty = true;
            }
            if (anyEmpty) {
                markwon.setMarkdown(fractionDisplay, "");
            } else {
                // The shown formula is the expression, an equals sign and the bold fraction
                // result, passed through Fraction.formatLatex. It is wrapped in $$ so Markwon
                // renders it as one block formula.
                String latex = latexExpression + "=\\mathbf{" + fractionResult + "}";
                Timber.d("Latex表达式：%s", Fraction.formatLatex(latex));
                markwon.setMarkdown(fractionDisplay, String.format("$$%s$$", Fraction.formatLatex(latex)));
            }
        }
    }

    public void updateAdvancedMode() {
        // Mode 0 hides the fraction view and the wheel. Mode 1, or bitwise mode, hides the
        // fraction view and lets reloadHistory decide whether the wheel appears. Mode 2 in decimal
        // shows the fraction view and hides the wheel. Any other value changes nothing.
        if (autoHeightMode == 0) {
            Timber.d("高度模式：0");
            fractionDisplay.setVisibility(View.GONE);
        } else {
            if (autoHeightMode == 1 || bitwiseMode) {
                Timber.d("高度模式1或者开启位运算");
                fractionDisplay.setVisibility(View.GONE);
                reloadHistory();
                return;
            }
            if (autoHeightMode != 2) {
                return;
            }
            Timber.d("高度模式2且未开启位运算");
            fractionDisplay.setVisibility(View.VISIBLE);
        }
        historyWheel.setVisibility(View.GONE);
    }

    /**
     * description：执行计算代码
     */
    public String evaluateExpression(ExpressionBuffer expr) {
        // The input is first rewritten by CalcFormatter.toCalcExpression. An empty rewrite is
        // returned as an empty string without evaluation.
        String stringExpression = expr.toString();
        ExpressionBuffer workLine = new ExpressionBuffer(2);
        workLine.appendText(CalcFormatter.toCalcExpression(stringExpression), 0);
        StringBuilder workBuilder = (StringBuilder) workLine.builder;
        CalcFormatter formatter = calculator;
        CalcNumbers numbers = calcNumbers;
        String currentResult;
        if (workBuilder.length() == 0) {
            currentResult = "";
        } else {
            StringBuilder expressionBuilder = new StringBuilder();
            expressionBuilder.append(workBuilder);
            formatter.appendTo(expressionBuilder, "=");
            String expression = expressionBuilder.toString();
            int scale = AppSettings.scale;
            Timber.d("计算表达式：%s", expression);
            // Text with lowercase letters, ! or ^ (functions, powers, factorial) is evaluated by
            // exp4j, and its number replaces the expression for the steps below. Bit operators are
            // uppercase words or shift marks, and plain arithmetic has no letters, so both skip
            // exp4j and go straight to the tokenizer.
            if (Pattern.matches(".*[a-z!^].*", expression)) {
                // The capitalised names are the degree-mode functions the scientific keys insert,
                // and lowercase tan is registered as well. Other lowercase names the keys insert,
                // such as log, log10 and sqrt, are exp4j built-ins. ! is registered as a
                // one-operand, left-associative operator.
                Operator factorial = new FactorialOperator(this, "!", 1, true, 10001);
                ExpressionBuilder builder = new ExpressionBuilder(expression);
                builder.function(new SinFunction(this, "Sin"));
                builder.function(new DegreeCosFunction(this, "Cos"));
                builder.function(new DegreeTanFunction(this, "Tan"));
                builder.function(new TanFunction(this, "tan"));
                builder.function(new AsinFunction(this, "Asin"));
                builder.function(new AcosFunction(this, "Acos"));
                builder.function(new AtanFunction(this, "Atan"));
                builder.operator(factorial);
                expression = String.valueOf(builder.build().evaluate());
            }
            // 计算结果二次处理
            Timber.d("计算结果二次处理stringExpression:%s", expression);
            // exp4j reports division by zero as Infinity. That word is replaced by the text
            // 1.0/0.0, so the tokenizer sees digits and an operator rather than letters.
            char[] chars = ("Infinity".equals(expression) ? "1.0/0.0" : expression).toCharArray();
            List<String> list = new ArrayList<>();
            StringBuilder stringBuilder = new StringBuilder();
            // Splits the text into numbers, words and single-character tokens. Digits, dots and E
            // build a number, as in 1.5E-7. Letters, < and > build words such as AND or <<. Every
            // other character is its own token. 12+3 becomes [12, +, 3] and 5AND3 becomes [5, AND,
            // 3].
            for (int i = 0; i < chars.length; i++) {
                if (Character.isDigit(chars[i]) || chars[i] == dotChar || chars[i] == 'E') {
                    // A pending word, whose text does not end in a digit, dot, E or minus, is
                    // flushed before a number starts. That keeps AND apart from the 3 that follows
                    // it.
                    if (stringBuilder.length() > 0 && !Pattern.matches(".*[-E.0-9]$", stringBuilder.toString())) {
                        SegmentUtils.flush(stringBuilder, list, 0);
                    }
                    stringBuilder.append(chars[i]);
                    if (i == chars.length - 1 && stringBuilder.length() > 0) {
                        SegmentUtils.flush(stringBuilder, list, 0);
                    }
                } else if (Character.isLowerCase(chars[i]) || Character.isUpperCase(chars[i])) {
                    if (stringBuilder.length() > 0 && CalcFormatter.isNumber(stringBuilder.toString())) {
                        SegmentUtils.flush(stringBuilder, list, 0);
                    }
                    stringBuilder.append(chars[i]);
                } else if (chars[i] == '>' || chars[i] == '<') {
                    if (stringBuilder.length() > 0 && CalcFormatter.isNumber(stringBuilder.toString())) {
                        SegmentUtils.flush(stringBuilder, list, 0);
                    }
                    stringBuilder.append(chars[i]);
                } else if (stringBuilder.length() <= 0) {
                    list.add(String.valueOf(chars[i]));
                } else if (stringBuilder.toString().endsWith("E") && chars[i] == '-') {
                    // 科学计数法的负指数
                    stringBuilder.append(chars[i]);
                } else {
                    SegmentUtils.flush(stringBuilder, list, 0);
                    list.add(String.valueOf(chars[i]));
                }
            }
            // 统一处理负数
            LinkedList<String> linkedList = new LinkedList<>(list);
            int modifier = 0;
            for (int i = 0; i < list.size(); i++) {
                // 刚开始或者为运算符后的负号
                if (list.get(i).equals("-") && (i == 0 || Pattern.matches(".*[-DTR(+/*]$", list.get(i - 1)))) {
                    // Adding 0 and then ( at the same index leaves ( before 0. The ) goes four
                    // places on, right after the single token that followed the minus.
                    int position = i + modifier;
                    linkedList.add(position, "0");
                    linkedList.add(position, "(");
                    linkedList.add(position + 4, ")");
                    modifier += 3;
                }
            }
            // 重新设置增量
            modifier = 0;
            // NOT is padded the same way, as (0 NOT x), so the evaluator below can pop two values
            // for it. Only the right one is used.
            for (int i = 0; i < list.size(); i++) {
                if ("NOT".equals(list.get(i)) && (i == 0 || Pattern.matches(".*[-DTR(+/*]$", list.get(i - 1)))) {
                    int position = i + modifier;
                    linkedList.add(position, "0");
                    linkedList.add(position, "(");
                    linkedList.add(position + 4, ")");
                    modifier += 3;
                }
            }
            String[] expressionArray = linkedList.toArray(new String[linkedList.size()]);
            for (String s : expressionArray) {
                Timber.d("依次输出表达式getExceptionResult: %s", s);
            }
            Stack<String> s = new Stack<>();
            Stack<String> s1 = new Stack<>();
            ArrayList<String> result = new ArrayList<>();
            // Shunting-yard conversion to postfix. Operands go straight to result. An operator
            // first pops every stacked operator whose priority is not lower, stopping at an open
            // bracket, and ) pops back to its (. If numbers.priority ranks * above +, 2+3*4
            // becomes [2, 3, 4, *, +].
            for (String temp : expressionArray) {
                if (numbers.isOperator(temp) || temp.equals("(") || temp.equals(")")) {
                    // 如果是运算符或者为左括号,则需要将其压入s1或者处理运算符优先级
                    if (temp.equals("(")) {
                        s1.push(temp);
                    } else if (numbers.isOperator(temp)) {
                        while (true) {
                            if (!s1.empty() && !s1.peek().equals("(")) {
                                // 如果当前运算符比s1栈顶运算符优先级高
                                if (numbers.priority(s1.peek()) < numbers.priority(temp)) {
                                    s1.push(temp);
                                    break;
                                } else {
                                    // 否则弹出拼接表达式
                                    result.add(s1.pop());
                                }
                            } else {
                                s1.push(temp);
                                break;
                            }
                        }
                    } else if (temp.equals(")")) {
                        // 如果为右括号则弹出到左括号为止
                        while (!s1.peek().equals("(")) {
                            result.add(s1.pop());
                        }
                        s1.pop();
                    }
                } else {
                    // 数字直接加入result表达式
                    result.add(temp);
                }
            }
            // Operators left on the stack at the end follow in stack order, last pushed first.
            while (!s1.empty()) {
                result.add(s1.pop());
            }
            // Postfix evaluation. Operands are pushed as text. +, -, * and / pop the right then
            // the left operand, compute in BigDecimal and push the double value as a string, with
            // division rounded half-up to 15 decimal places. For [2, 3, 4, *, +] the stack goes
            // 2,3,4, then 2,12.0, then 14.0.
            for (int i = 0; i < result.size(); i++) {
                String pushed;
                if (!numbers.isOperator(result.get(i)) && !numbers.isBitOperator(result.get(i))) {
                    pushed = result.get(i);
                } else if (numbers.isOperator(result.get(i)) && !numbers.isBitOperator(result.get(i))) {
                    String numStr2 = s.pop();
                    String numStr1 = s.pop();
                    BigDecimal right = new BigDecimal(numStr2);
                    BigDecimal left = new BigDecimal(numStr1);
                    double x;
                    switch (result.get(i)) {
                        case "*":
                            x = left.multiply(right).doubleValue();
                            break;
                        case "+":
                            x = left.add(right).doubleValue();
                            break;
                        case "-":
                            x = left.subtract(right).doubleValue();
                            break;
                        case "/":
                            x = left.divide(right, 15, RoundingMode.HALF_UP).doubleValue();
                            break;
                        default:
                            x = -1.0;
                            break;
                    }
                    pushed = String.valueOf(x);
                } else {
                    if (!numbers.isBitOperator(result.get(i))) {
                        continue;
                    }
                    // Bit operators work on longs truncated from the popped values. x1 is the
                    // right operand and x2 the left, so 1<<3 gives 8 and 8>>1 gives 4. NOT ignores
                    // the padding 0 in x2 and returns ~x1, so (0 NOT 5) is -6.
                    long x1 = (long) Double.parseDouble(s.pop());
                    long x2 = (long) Double.parseDouble(s.pop());
                    long logicValue;
                    switch (result.get(i)) {
                        case "<<":
                            logicValue = x2 << (int) x1;
                            break;
                        case ">>":
                            logicValue = x2 >> (int) x1;
                            break;
                        case "OR":
                            logicValue = x1 | x2;
                            break;
                        case "AND":
                            logicValue = x1 & x2;
                            break;
                        case "NOT":
                            logicValue = ~x1;
                            break;
                        case "XOR":
                            logicValue = x1 ^ x2;
                            break;
                        default:
                            logicValue = -1L;
                            break;
                    }
                    pushed = String.valueOf(logicValue);
                }
                s.push(pushed);
            }
            // The one value left on the stack is formatted by formatResult with AppSettings.scale.
            currentResult = formatter.formatResult(s.pop(), scale);
        }
        return currentResult;
    }

    /**
     * description：点击历史记录重启Activity重新计算
     */
    public void restoreHistoryItem() {
        Timber.d("calculate_initCalculator() 索引值:%s", historyIndex);
        try {
            // Runs only when a history entry was chosen (AppSettings.historySelected) and
            // historyIndex, which is 1-based, is positive. Index 3 reads entry 2 of
            // displayRecords, expressionHistory and resultHistory. Any exception, such as an index
            // past the end, is printed and the method goes on as if nothing was restored.
            if (AppSettings.historySelected && resultHistory.size() > 0 && historyIndex > 0) {
                calcExpression.delete(0, calcExpression.length());
                displayExpression.delete(0, displayExpression.length());
                String selectExpression = displayRecords.get(historyIndex - 1);
                // Off the radix page the stored display text loses its last character, which is
                // the = it was saved with. On page 0 it is kept whole.
                Timber.d("返回查询History: " + selectExpression + ",位置：" + (historyIndex - 1));
                // 移除历史记录添加的运算符"="
                displayExpression.appendText(mViewPager.getCurrentItem() > 0
                        ? selectExpression.substring(0, selectExpression.length() - 1) : selectExpression, 0);
                Timber.d("返回显示History: %s,位置：%s", selectExpression, historyIndex - 1);
                calcExpression.appendText(expressionHistory.get(historyIndex - 1), 0);
                // 判断是否为刚跳转过来
                if (AppSettings.firstStart) {
                    Timber.d("MainActivity动作第一次启动MainActivity ");
                    // 如果末尾为等号则不再拼接等号
                    String display;
                    // On a first start the entry is shown as a finished calculation. The text ends
                    // with one =, the result is shown and becomes lastResult, and both buffers are
                    // cleared so the next key starts a new expression.
                    if (displayExpression.toString().endsWith("=")) {
                        display = displayExpression.toString();
                    } else {
                        displayExpression.appendText("=", 0);
                        display = displayExpression.toString();
                    }
                    calcDisplay.setText(display);
                    inputEditText.setText(display);
                    resultText.setText(resultHistory.get(historyIndex - 1));
                    calculator.lastResult = resultHistory.get(historyIndex - 1);
                    displayExpression.delete(0, displayExpression.length());
                    calcExpression.delete(0, calcExpression.length());
                } else {
                    // Otherwise the expression stays in both buffers and on screen, so it can be
                    // edited and evaluated again with its stored result shown meanwhile.
                    calcDisplay.setText(displayExpression.toString());
                    inputEditText.setText(displayExpression.toString());
                    resultText.setText(resultHistory.get(historyIndex - 1));
                }
                Timber.d("MainActivity动作执行init（）%s ", AppSettings.firstStart);
                hintText1.setText("");
                hintText2.setText("");
                AppSettings.historySelected = false;
            }
            // firstStart is cleared on every call, whether or not an entry was restored, so only
            // the first pass shows an entry as finished.
            AppSettings.firstStart = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadSettings() {
        // Copies the static AppSettings values into this activity's fields. onCreate runs it after
        // filling AppSettings from preferences, and onResume runs it again to pick up changes made
        // on other screens.
        Timber.Forest logger = Timber.Forest;
        logger.d("加载配置信息");
        bitwiseMode = AppSettings.bitwiseMode;
        themeType = AppSettings.themeType;
        customColor = AppSettings.customColor;
        themeColor = ColorUtils.getThemeColor(themeType, customColor, this);
        if (themeColor == 0) {
            themeColor = getColor(R.color.font_colorOrange);
        }
        fillThemeEnabled = AppSettings.fillThemeEnable;
        autoHeightMode = AppSettings.autoHeight;
        themeMode = AppSettings.themeMode;
        pagerIndex = AppSettings.startPager;
        languageType = AppSettings.languageType;
        historyEnabled = AppSettings.historyShortcutEnable;
        try {
            // 读取当前倒数日数组
            String jsonString = PreferenceHelper.getInstance(this).preferences.getString("countdown_list", "");
            List<CountdownItem> itemList = new ArrayList<>();
            // 如果是第一次打开
            if (!DialogUtils.isNotEmpty(jsonString)) {
                // 统一初始化为默认初始化时间
                itemList.add(new CountdownItem(0, 0, "default_countdown",
                        DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss")));
                // The first run stores a one-item list stamped with the current time. Later runs
                // and updateCountdown can then read and replace index 0.
                PreferenceHelper.getInstance(this).putString("countdown_list", new Gson().toJson(itemList));
            } else {
                // 如果存在安装时间信息
                countdownItem = ((List<CountdownItem>) new Gson().fromJson(jsonString,
                        new DateListType(this).getType())).get(0);
                // ColorUtils.refreshCountdown updates the stored item before daysLeft is read.
                // nextInt(30) + 7 draws 7 to 36, plus extraDays. With daysLeft -20 and extraDays 0
                // the prompt appears whenever the draw is below 20, checked again on each load.
                ColorUtils.refreshCountdown(countdownItem);
                logger.d("输出初始化安装日期信息：%s", new Gson().toJson(countdownItem));
                // 7-36天内随机一天推荐评分
                if (-countdownItem.daysLeft > new Random().nextInt(30) + 7 + countdownItem.extraDays) {
                    showAboutDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e("初始化时间出现错误");
        }
    }

    @SuppressLint("RtlHardcoded")
    public void reloadHistory() {
        // Reloads all DataBaseCalculate rows and rebuilds the five lists in one pass.
        // displayHistory joins display and result on two lines for the wheel, and resultRecords
        // holds each row's stored time text.
        historyRecords = LitePal.findAll(DataBaseCalculate.class);
        ArrayList<String> displayHistory = this.displayHistory;
        List<String> expressionHistory = this.expressionHistory;
        List<String> displayRecords = this.displayRecords;
        List<String> resultHistory = this.resultHistory;
        ArrayList<String> resultRecords = this.resultRecords;
        displayHistory.clear();
        expressionHistory.clear();
        displayRecords.clear();
        resultHistory.clear();
        resultRecords.clear();

        for (DataBaseCalculate record : historyRecords) {
            displayHistory.add(record.getCalculateDisplay() + "\n" + record.getCalculateResult());
            expressionHistory.add(record.getCalculateExpression());
            displayRecords.add(record.getCalculateDisplay());
            resultHistory.add(record.getCalculateResult());
            resultRecords.add(record.getCalculateTime());
        }

        Timber.d("数据查询display QueryHistory: %s", displayRecords.toString());
        Timber.d("数据查询Expression QueryHistory: %s", expressionHistory.toString());

        WheelView mWheelView = historyWheel;
        // The wheel appears only while the fill area has a height and is visible, and then only in
        // mode 1, or in mode 2 while bitwise mode replaces the fraction preview. Otherwise its
        // visibility is left as it was.
        boolean isFillHistory = blankHeightLayout.getLayoutParams().height > 0
                && blankHeightLayout.getVisibility() == View.VISIBLE;

        if (isFillHistory && (autoHeightMode == 1 || (bitwiseMode && autoHeightMode == 2))) {
            mWheelView.setVisibility(View.VISIBLE);
            Timber.d("加载历史记录");
            if (this.displayHistory != null) {
                mWheelView.setTextSize(22);
                mWheelView.setCyclic(false);
                //item显示内容数量
                mWheelView.setItemsVisibleCount(5);
                //间距
                mWheelView.setLineSpacingMultiplier(2.5f);
                // The divider takes the theme color only when filled theme is on and that color is
                // non-zero. In all other cases it is the gray background color.
                int dvColor = ColorUtils.getThemeColor(themeType, themeColor, this);
                if (dvColor == 0 || !fillThemeEnabled) {
                    dvColor = getColor(R.color.background_gray);
                }
                // 分割线颜色
                mWheelView.setDividerColor(dvColor);
                int colorCenter = fillThemeEnabled ? ColorUtils.getContrastColor(dvColor, this)
                        : getColor(R.color.font_hint_gray);
                mWheelView.setTextColorCenter(colorCenter);
                ListWheelAdapter<String> adapter = new ListWheelAdapter<>(this.displayHistory);
                //设置适配器
                mWheelView.setAdapter(adapter);
                //对齐模式
                mWheelView.setGravity(Gravity.RIGHT);
                // With no selected entry (historyIndex 0) the wheel starts at the last item, so 3
                // rows start at item 2. Otherwise it starts at historyIndex - 1.
                mWheelView.setCurrentItem(historyIndex <= 0 ? (this.displayHistory.size() > 0
                        ? this.displayHistory.size() - 1 : 0) : historyIndex - 1);
                mWheelView.setOnItemSelectedListener(new HistoryWheelSelectListener(this, 0));
            }
        }
    }

    public final void playTouchSound() {
        // The click is the cue of every key that is not spoken, with voice on or off; create
        // gives null where the sound cannot be opened (no audio, e.g. under Robolectric). Each
        // player is released when its click has played.
        MediaPlayer touchSound = MediaPlayer.create(this, R.raw.touch_effect);
        if (touchSound != null) {
            touchSound.setOnCompletionListener(MediaPlayer::release);
            touchSound.start();
        }
    }

    public final void updateCountdown(CountdownItem countdownItem) {
        // Replaces the first stored countdown entry and writes the whole list back. It expects the
        // list that loadSettings created on first run to be present.
        String jsonString = PreferenceHelper.getInstance(this).preferences.getString("countdown_list", "");
        List<CountdownItem> countdownList = (List<CountdownItem>) new Gson().fromJson(jsonString,
                new TypeToken<List<CountdownItem>>() {
                }.getType());
        countdownList.set(0, countdownItem);
        PreferenceHelper.getInstance(this).putString("countdown_list", new Gson().toJson(countdownList));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void showHistoryDialog() {
        // The dialog opens only when both long-press shortcuts and statistics are enabled. With no
        // saved rows, a toast shows instead.
        if (AppSettings.longShortcutEnable && AppSettings.statistic) {
            if (historyRecords.size() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.hint_noHistory),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // 加载布局
                View layout = LayoutInflater.from(this)
                        .inflate(R.layout.dialog_history_result_layout, null, false);
                // 实例化对话框对象
                mDialog = new AlertDialog.Builder(this).setView(layout).create();
                // 绑定控件
                Button cancelButton = layout.findViewById(R.id.dialog_history_result_cancel_btn);
                Button enterButton = layout.findViewById(R.id.dialog_history_result_enter_btn);
                statResultText = layout.findViewById(R.id.dialog_history_result_display_tv);
                Button minimumButton = layout.findViewById(R.id.dialog_history_result_min_btn);
                Button maximumButton = layout.findViewById(R.id.dialog_history_result_max_btn);
                Button averageButton = layout.findViewById(R.id.dialog_history_result_avg_btn);
                Button sumButton = layout.findViewById(R.id.dialog_history_result_sum_btn);
                Button standardDeviationButton = layout.findViewById(R.id.dialog_history_result_std_btn);
                Button varianceButton = layout.findViewById(R.id.dialog_history_result_variance_btn);
                Button geometricAverageButton = layout.findViewById(R.id.dialog_history_result_gav_btn);
                Button medianButton = layout.findViewById(R.id.dialog_history_result_median_btn);
                CheckBox historyCheckBox = layout.findViewById(R.id.dialog_history_result_checkBox);
                TextView sumHintText = layout.findViewById(R.id.dialog_history_result_hint_sum_tv);
                geometricAverageButton.setTextSize(DialogUtils.isSmallScreen(this) ? 12 : 14);

                enterButton.setTextColor(themeColor);
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_checked}, // 选中状态
                        new int[]{} // 未选中状态
                };
                int[] colors = new int[]{
                        themeColor, // 选中状态下复选框的颜色
                        0xFFAFB0B1 // 未选中状态下复选框的颜色
                };
                historyCheckBox.setButtonTintList(new ColorStateList(states, colors));
                // The eight statistic buttons fill historyButtons in the index order shared with
                // historyButtonIndex and CalcNumbers.formatStatistic. Index 3, the sum, starts
                // selected.
                historyButtons[0] = minimumButton;
                historyButtons[1] = maximumButton;
                historyButtons[2] = averageButton;
                historyButtons[3] = sumButton;
                historyButtons[4] = standardDeviationButton;
                historyButtons[5] = varianceButton;
                historyButtons[6] = geometricAverageButton;
                historyButtons[7] = medianButton;
                historyButtonIndex = 3;
                sumButton.setSelected(true);

                historyCheckBox.setChecked(AppSettings.historyChecked);
                // The checkbox state, restored from AppSettings.historyChecked, decides how items
                // are built. statValues is derived from those items and set to null on failure, so
                // the result line shows err instead of the dialog failing to open.
                recordItems = buildHistoryItems(historyCheckBox.isChecked());
                try {
                    statValues = HistoryStatItem.toValues(recordItems);
                } catch (Exception e) {
                    e.printStackTrace();
                    statValues = null;
                }
                updateHistoryButtons();
                boolean moreStatistic = AppSettings.moreStatistic;
                // Without moreStatistic all eight buttons are hidden and a hint line is shown, so
                // only the default sum is computed.
                sumHintText.setVisibility(moreStatistic ? View.GONE : View.VISIBLE);
                // 设置按键是否可用
                minimumButton.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                maximumButton.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                averageButton.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                sumButton.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                standardDeviationButton.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                varianceButton.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                geometricAverageButton.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                medianButton.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                // 使用RecyclerView来显示列表
                RecyclerView historyRecyclerView = layout.findViewById(R.id.dialog_history_result_rv);
                // Reverse layout puts the first record at the bottom of the list, and stacking
                // from the end anchors short lists to the bottom edge.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                linearLayoutManager.setReverseLayout(true);
                linearLayoutManager.setStackFromEnd(true);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                HistoryStatAdapter adapter = new HistoryStatAdapter();
                historyRecyclerView.setLayoutManager(linearLayoutManager);
                adapter.items = recordItems;
                // 条目添加主题颜色
                if (themeType <= 8) {
                    adapter.themeColor = themeColor;
                }
                historyRecyclerView.setAdapter(adapter);
                historyCheckBox.setOnCheckedChangeListener(new HistoryCheckedListener(this, adapter));

                // Each statistic button gets one of two listener classes with its own code.
                // MainModeClickListener takes 0 to 3 and MainDialogClickListener takes 1 to 4,
                // while the cancel button uses MainDialogClickListener 0.
                minimumButton.setOnClickListener(new MainModeClickListener(this, 0));
                maximumButton.setOnClickListener(new MainDialogClickListener(this, 1));
                averageButton.setOnClickListener(new MainModeClickListener(this, 1));
                sumButton.setOnClickListener(new MainDialogClickListener(this, 2));
                standardDeviationButton.setOnClickListener(new MainModeClickListener(this, 2));
                varianceButton.setOnClickListener(new MainDialogClickListener(this, 3));
                geometricAverageButton.setOnClickListener(new MainModeClickListener(this, 3));
                medianButton.setOnClickListener(new MainDialogClickListener(this, 4));
                adapter.onItemSelectedListener = new HistoryWheelSelectListener(this, 1);
                cancelButton.setOnClickListener(new MainDialogClickListener(this, 0));
                enterButton.setOnClickListener(new HistoryDialogEnterListener(this, historyCheckBox));
                // A touch outside does not close the dialog, while setCancelable(true) keeps
                // back-press closing. The width is nine tenths of the screen with integer division
                // first: 1080 px gives 108 * 9 = 972 px.
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                Window mWindow = mDialog.getWindow();
                // 取消顶部和底部空白显示
                mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                mWindow.setLayout(getResources().getDisplayMetrics().widthPixels / 10 * 9,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                mDialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
                Timber.e("主页弹窗出现异常");
            }
        }
    }

    public void showAboutDialog() {
        // loadSettings runs from onCreate and onResume: one prompt on the screen at a time.
        if (mAboutDialog != null && mAboutDialog.isShowing()) {
            return;
        }
        try {
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_about_layout, null, false);
            androidx.appcompat.app.AlertDialog.Builder mAlertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
            mAlertDialog.setView(layout);
            mAboutDialog = mAlertDialog.create();
            final TextView dialog_content = layout.findViewById(R.id.about_dialog_prompt_title_tv);
            final TextView dialog_note = layout.findViewById(R.id.about_dialog_prompt_content_tv);
            final Button cancelButton = layout.findViewById(R.id.about_dialog_prompt_cancel_Btn);
            final Button confirmButton = layout.findViewById(R.id.about_dialog_prompt_enter_Btn);
            dialog_content.setText(getString(R.string.app_mark));
            dialog_content.setGravity(Gravity.LEFT);
            dialog_note.setText(getString(R.string.dialog_about_content));
            cancelButton.setText(getString(R.string.cancel));
            confirmButton.setText(getString(R.string.FiveStar));

            //  控件的点击事件
            cancelButton.setOnClickListener(new AboutDialogClickListener(this, mAboutDialog, 0));
            confirmButton.setOnClickListener(new AboutDialogClickListener(this, mAboutDialog, 1));
            // The confirm button takes the theme color only when getThemeColor returns non-zero.
            // Cancel is listener code 0 and confirm is code 1.
            int colorTagType = ColorUtils.getThemeColor(themeType, customColor, this);
            if (colorTagType != 0) {
                confirmButton.setTextColor(colorTagType);
            }
            mAboutDialog.setCanceledOnTouchOutside(false); //点击外侧不关闭对话框
            mAboutDialog.show();

            Window mWindow = mAboutDialog.getWindow();
            // 取消顶部和底部空白显示
            mAboutDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The width is five sixths of the screen with integer division first: 1080 px gives
            // 180 * 5 = 900 px.
            mWindow.setLayout(getResources().getDisplayMetrics().widthPixels / 6 * 5,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            mAboutDialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 适配于布局的动态模糊效果
    public void setupBlur(ViewGroup rootView, BlurView blurView) {
        // BlurView blurs what rootView draws (the stand-in in stubs/ shows it unblurred).
        blurView.setupWith(rootView);
    }

    public void resetBaseButtons() {
        // Unselects the four radix keys and re-enables every radix digit key in black. The switch
        // methods call it first, then select one radix and disable the digits that radix cannot
        // use.
        int enableColor = getColor(R.color.font_black);
        hexModeButton.setSelected(false);
        hexModeButton.setTextColor(themeColor);
        octModeButton.setSelected(false);
        octModeButton.setTextColor(themeColor);
        binModeButton.setSelected(false);
        binModeButton.setTextColor(themeColor);
        decModeButton.setSelected(false);
        decModeButton.setTextColor(themeColor);
        setHexButtonsEnabled(Boolean.TRUE, enableColor);
        setDigitButtonsEnabled(Boolean.TRUE, enableColor);
        setOctalButtonsEnabled(Boolean.TRUE, enableColor);
    }

    // 按键反馈：震动、语音播报或按键音，并同步光标输入框
    public final void onKeyFeedback(String value) {
        Vibrator vibrator = this.vibrator;
        // Key feedback vibrates 50 ms when the user setting is on. Long presses elsewhere vibrate
        // 100 ms based on the ringer mode instead.
        if (vibrator != null && AppSettings.vibrator) {
            vibrator.vibrate(50L);
        }
        // Speech covers non-empty values that do not start with e when voice is on. An empty value
        // plays the click, so giveKeyFeedback, which passes an empty string, gives the click
        // sound.
        if (DialogUtils.isNotEmpty(value) && !value.startsWith("e") && AppSettings.voice) {
            // Spoken text collects in speechBuffer, and a single SpeechTask thread reads it, so a
            // new thread starts only while speakingFlag is clear.
            speechBuffer.append(CalcFormatter.toSpeechText(value).replace('陆', '六'));
            // 如果已有线程执行播放则不处理请求语音
            if (!speakingFlag) {
                new Thread(new SpeechTask(this)).start();
            }
        } else {
            playTouchSound();
        }
        // The EditText copy is refreshed after each key so its text matches displayExpression.
        // CursorTask is posted so it runs after this text change has been handled.
        inputEditText.setFocusable(true);
        inputEditText.setText(displayExpression.toString());
        inputEditText.post(new CursorTask(this));
        // A cursor the user placed is put back at the same distance from the end. Ten characters
        // with cursorOffset 4 put it after the 6th character.
        if (cursorMoved) {
            inputEditText.setSelection(inputEditText.length() - cursorOffset);
            Timber.d("输入后右侧光标位置：%s", cursorOffset);
        }
    }

    public final void showStatisticResult() {
        // formatStatistic receives all values, the selected index and AppSettings.scale. Null
        // values or any thrown exception show err instead.
        try {
            double[] values = statValues;
            if (values != null) {
                String result = CalcNumbers.formatStatistic(values, historyButtonIndex, AppSettings.scale);
                Timber.d("历史弹窗计算结果:%s", result);
                statResultText.setText(result);
            } else {
                Timber.e("历史弹窗计算结果出现错误");
                statResultText.setText("err");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e("历史弹窗计算结果出现异常");
            statResultText.setText("err");
        }
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity", "InflateParams"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("MainActivity动作执行initData（）文件中加载配置参数");
        // Each persisted option is read from main_parameter into static AppSettings, with the
        // defaults shown applying on first run. Other screens read those statics too.
        prefs = getSharedPreferences("main_parameter", MODE_PRIVATE);
        AppSettings.x64Mode = prefs.getBoolean("x64", false);
        AppSettings.degreeMode = prefs.getBoolean("deg", true);
        AppSettings.startPager = prefs.getInt("pager", 1);
        AppSettings.intervalEnable = prefs.getBoolean("intervalEnable", false);
        AppSettings.longShortcutEnable = prefs.getBoolean("longShortcutEnable", true);
        AppSettings.inverseEnable = prefs.getBoolean("inverseEnable", false);
        AppSettings.autoHeight = prefs.getInt("autoHeight", 0);
        AppSettings.themeMode = prefs.getInt("themeMode", 2);
        AppSettings.guideEnable = prefs.getBoolean("guideEnable3", true);
        // A History_index extra from the launching intent wins over the saved historyID.
        historyIndex = getIntent().getIntExtra("History_index", prefs.getInt("historyID", 0));
        AppSettings.convertAreaIndexL = prefs.getInt("convertAreaIndexL", 6);
        AppSettings.convertAreaIndexR = prefs.getInt("convertAreaIndexR", 3);
        AppSettings.convertSpeedIndexL = prefs.getInt("convertSpeedIndexL", 7);
        AppSettings.convertSpeedIndexR = prefs.getInt("convertSpeedIndexR", 0);
        // 长度转换
        AppSettings.convertLengthIndexL = prefs.getInt("convertLengthIndexL", 6);
        AppSettings.convertLengthIndexR = prefs.getInt("convertLengthIndexR", 5);
        AppSettings.convertTempIndexL = prefs.getInt("convertTempIndexL", 0);
        AppSettings.convertTempIndexR = prefs.getInt("convertTempIndexR", 2);
        AppSettings.convertMemoryIndexL = prefs.getInt("convertMemoryIndexL", 3);
        AppSettings.convertMemoryIndexR = prefs.getInt("convertMemoryIndexR", 0);
        // 功率
        AppSettings.convertPowerIndexL = prefs.getInt("convertPowerIndexL", 1);
        AppSettings.convertPowerIndexR = prefs.getInt("convertPowerIndexR", 0);
        AppSettings.convertVolumeIndexL = prefs.getInt("convertVolumeIndexL", 3);
        AppSettings.convertVolumeIndexR = prefs.getInt("convertVolumeIndexR", 11);
        // 金额转换
        AppSettings.convertMoneyIndexL = prefs.getInt("convertMoneyIndexL", 1);
        AppSettings.convertMoneyIndexR = prefs.getInt("convertMoneyIndexR", 0);
        // 热量转换
        AppSettings.convertHeatIndexL = prefs.getInt("convertHeatIndexL", 3);
        AppSettings.convertHeatIndexR = prefs.getInt("convertHeatIndexR", 1);
        AppSettings.convertAngleIndexL = prefs.getInt("convertAngleIndexL", 0);
        AppSettings.convertAngleIndexR = prefs.getInt("convertAngleIndexR", 2);
        AppSettings.scale = prefs.getInt("scale", 11);

        AppSettings.voice = prefs.getBoolean("voice", false);
        AppSettings.vibrator = prefs.getBoolean("vibrator", false);
        AppSettings.pTag = prefs.getBoolean("pTag", false);
        AppSettings.enableTag = prefs.getBoolean("enableTag", true);
        AppSettings.statistic = prefs.getBoolean("statistic", true);
        AppSettings.moreStatistic = prefs.getBoolean("moreStatistic", false);
        AppSettings.themeType = prefs.getInt("themeType", 9);
        AppSettings.customColor = prefs.getInt("customColor", 2719737);
        AppSettings.useCustomColor = prefs.getBoolean("useCustomColor", false);
        AppSettings.fillThemeEnable = prefs.getBoolean("fillThemeEnable", false);
        AppSettings.languageType = prefs.getInt("languageType", 0);
        AppSettings.historyShortcutEnable = prefs.getBoolean("historyShortcutEnable", true);

        // loadSettings, the locale and the night mode are applied before setContentView, so the
        // layout is inflated with them.
        loadSettings();
        SettingsActivity.setAppLocale(this, languageType);
        ColorUtils.applyThemeMode(themeMode);

        setContentView(R.layout.activity_main);
        // 初始化快捷方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = (ShortcutManager) getSystemService(Context.SHORTCUT_SERVICE);
            ArrayList<ShortcutInfo> infoList = new ArrayList<>();
            // 科学计算器页面
            Intent firstIntent = new Intent(this, MainActivity.class);
            // 启动指定页面数字
            firstIntent.putExtra("startPager", 2);
            firstIntent.setAction("LOCATION_SHORTCUT1");
            // 历史记录页面
            Intent secondIntent = new Intent(this, HistoryActivity.class);
            secondIntent.setAction("LOCATION_SHORTCUT2");
            // 记账页面
            Intent thirdIntent = new Intent(this, AccountsActivity.class);
            thirdIntent.setAction("LOCATION_SHORTCUT3");

            ShortcutInfo shortcutInfo1 = new ShortcutInfo.Builder(this, "shortcut_id1")
                    .setShortLabel(getString(R.string.scientific_calculator))
                    .setLongLabel(getString(R.string.scientific_calculator))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_calculate_log))
                    .setIntent(firstIntent)
                    .build();
            ShortcutInfo shortcutInfo2 = new ShortcutInfo.Builder(this, "shortcut_id2")
                    .setShortLabel(getString(R.string.history))
                    .setLongLabel(getString(R.string.history))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_history_log))
                    .setIntent(secondIntent)
                    .build();
            ShortcutInfo shortcutInfo3 = new ShortcutInfo.Builder(this, "shortcut_id3")
                    .setShortLabel(getString(R.string.tally))
                    .setLongLabel(getString(R.string.tally))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_account_logo))
                    .setIntent(thirdIntent)
                    .build();
            infoList.add(shortcutInfo3);
            infoList.add(shortcutInfo2);
            infoList.add(shortcutInfo1);
            shortcutManager.setDynamicShortcuts(infoList);
        }

        // 主页面板
        viewPager2 = findViewById(R.id.top_menu_viewPager);
        // The top menu pager and its circle indicator. The indicator's data observer is registered
        // on the adapter so the dots follow the adapter's page count.
        RecyclerView.Adapter<?> coolVpAdapter = new TopMenuAdapter(getSupportFragmentManager(), getLifecycle(), 0);
        viewPager2.setAdapter(coolVpAdapter);
        // 滑动面板指示器
        circleIndicator3 = findViewById(R.id.top_menu_circle);
        circleIndicator3.setViewPager(viewPager2);
        // 设置自动适应页面数
        RecyclerView.AdapterDataObserver adapterDataObserver = circleIndicator3.getAdapterDataObserver();
        coolVpAdapter.registerAdapterDataObserver(adapterDataObserver);
        // 主页底部按钮面板配置
        bottomSheet = BottomSheetBehavior.from((LinearLayout) findViewById(R.id.bottom_menu_sheet));
        // 使用系统高度动态减去底部偏移高度
        bottomSheet.setPeekHeight(getResources().getDisplayMetrics().heightPixels
                - (int) (getResources().getDisplayMetrics().density * 303.0F + 0.5F));
        // The peek height set just above is screen height minus 303 dp, rounded: 2400 px at
        // density 3 gives 2400 - 909 = 1491 px.
        bottomSheet.setHideable(false);
        // 3: 展开状态
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        // A drag may go on only when nothing is typed and the fill area cannot be involved, which
        // means autoHeightMode is off or the basic page is not showing. In every other case the
        // sheet snaps back to expanded as soon as dragging starts.
        BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View sheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View sheet, int newState) {
                // 1: 拖拽状态
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // 限制拖拽则不拖拽
                    if (displayExpression.length() <= 0) {
                        if (autoHeightMode <= 0 || mViewPager.getCurrentItem() != 1) {
                            return;
                        }
                    }
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        };
        bottomSheet.addBottomSheetCallback(sheetCallback);
        // 设置竖排锁定屏幕
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 设置音频管理器模式
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The ringer mode is read here and again on each resume. -1 remains when no audio service
        // is returned.
        if (audioManager != null) {
            ringerMode = audioManager.getRingerMode();
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // 非夜间模式使用浅色状态栏
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // 加载多页面切换布局
        mViewPager = findViewById(R.id.viewPager1);
        LayoutInflater inflater = getLayoutInflater();
        // The inflation order fixes the page indexes: 0 is the radix layout, 1 the basic keys and
        // 2 the scientific keys. The button lookups below use the same indexes.
        pageViews.add(inflater.inflate(R.layout.view_calculate3, null, false));
        pageViews.add(inflater.inflate(R.layout.view_calculate1, null, false));
        pageViews.add(inflater.inflate(R.layout.view_calculate2, null, false));
        CalculatePagerAdapter mAdapter = new CalculatePagerAdapter(pageViews);
        mViewPager.setAdapter(mAdapter);

        // 加载上次的页面
        mViewPager.setCurrentItem(pagerIndex);

        calcDisplay = findViewById(R.id.textView1);
        inputEditText = findViewById(R.id.main_cursor_display_expression_tv);
        // 显示最近一次计算出的结果
        resultText = findViewById(R.id.textView2);
        hintText2 = findViewById(R.id.textViewHint2);
        hintText1 = findViewById(R.id.textViewHint1);
        blankHeightLayout = findViewById(R.id.view_blank_height);
        historyWheel = findViewById(R.id.wheelview_history);
        blankMenuButton = findViewById(R.id.blank_menu_Btn);
        fractionDisplay = findViewById(R.id.fraction_display_tv);
        // Scrolling movement lets a long expression be scrolled inside the display.
        calcDisplay.setMovementMethod(ScrollingMovementMethod.getInstance());

        calcDisplay.setClickable(true);
        resultText.setClickable(true);

        // 初始化设置 不弹出键盘
        inputEditText.setShowSoftInputOnFocus(false);

        // 添加指定 ViewPager 布局控件监听器
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            // Page tracking local to this listener. pageIndex changes at the end of
            // onPageSelected, so the drag rule can compare it with dragStartPage independently of
            // pagerIndex.
            public int pageIndex;
            public int dragStartPage;

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a drag starts, the page at that moment is kept in dragStartPage; when the
                // pager later comes to rest after a move that started on page 0 and onPageSelected
                // has set pageIndex to 1, lastResult is copied into both buffers so the basic page
                // continues from the converted value.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragStartPage = pageIndex;
                }
                if (state == ViewPager.SCROLL_STATE_IDLE && dragStartPage == 0 && pageIndex == 1
                        && DialogUtils.isNotEmpty(calcDisplay.getText().toString())) {
                    Timber.d("显示器：%s，滑动执行了一次填充", calcDisplay.getText().toString());
                    displayExpression.delete(0, displayExpression.length());
                    calcExpression.delete(0, calcExpression.length());
                    displayExpression.appendText(calculator.lastResult, 0);
                    calcExpression.appendText(calculator.lastResult, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // 滑动到不同页面执行不同操作
                pagerIndex = position;
                // With the fill area enabled, selecting the basic page animates its height from 0
                // to a fifth of the screen over 300 ms. Any other selection animates from that
                // height back to 0. On a 2000 px screen that is 0 to 400 px.
                if (autoHeightMode > 0) {
                    LinearLayout targetView = blankHeightLayout;
                    int end = getResources().getDisplayMetrics().heightPixels / 5;
                    ValueAnimator animator = position == 1 ? ValueAnimator.ofInt(0, end) : ValueAnimator.ofInt(end, 0);
                    //通过监听动画进度 直接修改View的高度
                    animator.addUpdateListener(new ViewHeightAnimListener(targetView));
                    animator.setDuration(300L);
                    animator.start();
                }
                // updateCursorVisibility shows the EditText only on page 1 and clears cursorOffset
                // on the other pages.
                updateCursorVisibility();
                pageIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);

        // ----------------------------------基础计算面板配置----------------------------------
        acButton = pageViews.get(1).findViewById(R.id.button011_ac);
        notButton = pageViews.get(1).findViewById(R.id.button012_b);
        percentButton = pageViews.get(1).findViewById(R.id.button013_p);
        divideButton = pageViews.get(1).findViewById(R.id.button014_d);
        sevenButton = pageViews.get(1).findViewById(R.id.button021_7);
        eightButton = pageViews.get(1).findViewById(R.id.button022_8);
        nineButton = pageViews.get(1).findViewById(R.id.button023_9);
        multiplyButton = pageViews.get(1).findViewById(R.id.button024_m);
        fourButton = pageViews.get(1).findViewById(R.id.button031_4);
        fiveButton = pageViews.get(1).findViewById(R.id.button032_5);
        sixButton = pageViews.get(1).findViewById(R.id.button033_6);
        subtractButton = pageViews.get(1).findViewById(R.id.button034_s);
        oneButton = pageViews.get(1).findViewById(R.id.button041_1);
        twoButton = pageViews.get(1).findViewById(R.id.button042_2);
        threeButton = pageViews.get(1).findViewById(R.id.button043_3);
        addButton = pageViews.get(1).findViewById(R.id.button044_a);
        zeroButton = pageViews.get(1).findViewById(R.id.button051_0);
        dotButton = pageViews.get(1).findViewById(R.id.button052_d);
        clearButton = pageViews.get(1).findViewById(R.id.button053_c);
        equalsButton = pageViews.get(1).findViewById(R.id.button054_q);

        // Each page blurs what its own root view draws.
        BlurView basicBlurView = pageViews.get(1).findViewById(R.id.main_background_blurView1);
        BlurView sciBlurView = pageViews.get(2).findViewById(R.id.main_background_blurView2);
        BlurView baseBlurView = pageViews.get(0).findViewById(R.id.main_background_blurView0);
        ViewGroup rootBasic = pageViews.get(1).findViewById(R.id.root1);
        ViewGroup rootSci = pageViews.get(2).findViewById(R.id.root2);
        ViewGroup rootBase = pageViews.get(0).findViewById(R.id.root0);
        setupBlur(rootBasic, basicBlurView);
        setupBlur(rootSci, sciBlurView);
        setupBlur(rootBase, baseBlurView);

        // ----------------------------------科学计算面板配置----------------------------------
        acSciButton = (Button) pageViews.get(2).findViewById(R.id.button111_ac);
        bracketSciButton = (Button) pageViews.get(2).findViewById(R.id.button112_b);
        Button percentSciButton = (Button) pageViews.get(2).findViewById(R.id.button113_p);
        divideSciButton = (Button) pageViews.get(2).findViewById(R.id.button114_d);
        Button sevenSciButton = (Button) pageViews.get(2).findViewById(R.id.button121_7);
        Button eightSciButton = (Button) pageViews.get(2).findViewById(R.id.button122_8);
        Button nineSciButton = (Button) pageViews.get(2).findViewById(R.id.button123_9);
        multiplySciButton = (Button) pageViews.get(2).findViewById(R.id.button124_m);
        Button fourSciButton = (Button) pageViews.get(2).findViewById(R.id.button131_4);
        Button fiveSciButton = (Button) pageViews.get(2).findViewById(R.id.button132_5);
        Button sixSciButton = (Button) pageViews.get(2).findViewById(R.id.button133_6);
        subtractSciButton = (Button) pageViews.get(2).findViewById(R.id.button134_s);
        Button oneSciButton = (Button) pageViews.get(2).findViewById(R.id.button141_1);
        Button twoSciButton = (Button) pageViews.get(2).findViewById(R.id.button142_2);
        Button threeSciButton = (Button) pageViews.get(2).findViewById(R.id.button143_3);
        addSciButton = (Button) pageViews.get(2).findViewById(R.id.button144_a);
        Button zeroSciButton = (Button) pageViews.get(2).findViewById(R.id.button151_0);
        Button dotSciButton = (Button) pageViews.get(2).findViewById(R.id.button152_d);
        clearSciButton = (ImageButton) pageViews.get(2).findViewById(R.id.button153_c);
        equalsSciButton = (Button) pageViews.get(2).findViewById(R.id.button154_q);
        cotButton = (Button) pageViews.get(2).findViewById(R.id.button211_cot);
        tanButton = (Button) pageViews.get(2).findViewById(R.id.button212_tan);
        cosButton = (Button) pageViews.get(2).findViewById(R.id.button213_cos);
        sinButton = (Button) pageViews.get(2).findViewById(R.id.button214_sin);
        Button reciprocalButton = (Button) pageViews.get(2).findViewById(R.id.button221_1x);
        Button sqrtButton = (Button) pageViews.get(2).findViewById(R.id.button222_qx);
        squareButton = (Button) pageViews.get(2).findViewById(R.id.button223_x2);
        powerButton = (Button) pageViews.get(2).findViewById(R.id.button224_xy);
        lnButton = (Button) pageViews.get(2).findViewById(R.id.button231_ln);
        lgButton = (Button) pageViews.get(2).findViewById(R.id.button232_lg);
        Button expButton = (Button) pageViews.get(2).findViewById(R.id.button233_e);
        Button piButton = (Button) pageViews.get(2).findViewById(R.id.button234_pi);

        // ----------------------------------数制转换页面布局配置 ----------------------------------
        hexAcButton = (Button) pageViews.get(0).findViewById(R.id.button304_ac);
        bigWriteButton = (Button) pageViews.get(0).findViewById(R.id.button314_big);
        Button oneBinButton = (Button) pageViews.get(0).findViewById(R.id.button341_1);
        Button zeroBinButton = (Button) pageViews.get(0).findViewById(R.id.button351_0);
        clearHexButton = (ImageButton) pageViews.get(0).findViewById(R.id.button353_c);
        decModeButton = (Button) pageViews.get(0).findViewById(R.id.button354_dec);
        binModeButton = (Button) pageViews.get(0).findViewById(R.id.button344_bin);
        octModeButton = (Button) pageViews.get(0).findViewById(R.id.button334_oct);
        hexModeButton = (Button) pageViews.get(0).findViewById(R.id.button324_hex);
        hexDButton = (Button) pageViews.get(0).findViewById(R.id.button301_D);
        hexEButton = (Button) pageViews.get(0).findViewById(R.id.button302_E);
        hexFButton = (Button) pageViews.get(0).findViewById(R.id.button303_F);
        hexAButton = (Button) pageViews.get(0).findViewById(R.id.button311_A);
        hexBButton = (Button) pageViews.get(0).findViewById(R.id.button312_B);
        hexCButton = (Button) pageViews.get(0).findViewById(R.id.button313_C);
        sevenHexButton = (Button) pageViews.get(0).findViewById(R.id.button321_7);
        eightHexButton = (Button) pageViews.get(0).findViewById(R.id.button322_8);
        nineHexButton = (Button) pageViews.get(0).findViewById(R.id.button323_9);
        fourHexButton = (Button) pageViews.get(0).findViewById(R.id.button331_4);
        fiveHexButton = (Button) pageViews.get(0).findViewById(R.id.button332_5);
        sixHexButton = (Button) pageViews.get(0).findViewById(R.id.button333_6);
        twoHexButton = (Button) pageViews.get(0).findViewById(R.id.button342_2);
        threeHexButton = (Button) pageViews.get(0).findViewById(R.id.button343_3);
        hexDotButton = (Button) pageViews.get(0).findViewById(R.id.button352_d);

        // ---------------------------------设置监听器----------------------------------
        // 科学计算页
        acSciButton.setOnClickListener(this);
        bracketSciButton.setOnClickListener(this);
        percentSciButton.setOnClickListener(this);
        divideSciButton.setOnClickListener(this);
        sevenSciButton.setOnClickListener(this);
        eightSciButton.setOnClickListener(this);
        nineSciButton.setOnClickListener(this);
        multiplySciButton.setOnClickListener(this);
        fourSciButton.setOnClickListener(this);
        fiveSciButton.setOnClickListener(this);
        sixSciButton.setOnClickListener(this);
        subtractSciButton.setOnClickListener(this);
        oneSciButton.setOnClickListener(this);
        twoSciButton.setOnClickListener(this);
        threeSciButton.setOnClickListener(this);
        addSciButton.setOnClickListener(this);
        zeroSciButton.setOnClickListener(this);
        dotSciButton.setOnClickListener(this);
        clearSciButton.setOnClickListener(this);
        equalsSciButton.setOnClickListener(this);
        cotButton.setOnClickListener(this);
        tanButton.setOnClickListener(this);
        cosButton.setOnClickListener(this);
        sinButton.setOnClickListener(this);
        reciprocalButton.setOnClickListener(this);
        sqrtButton.setOnClickListener(this);
        squareButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        lnButton.setOnClickListener(this);
        lgButton.setOnClickListener(this);
        expButton.setOnClickListener(this);
        piButton.setOnClickListener(this);

        // 基础计算页
        acButton.setOnClickListener(this);
        notButton.setOnClickListener(this);
        percentButton.setOnClickListener(this);
        divideButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        multiplyButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        subtractButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        dotButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        equalsButton.setOnClickListener(this);

        // 进制转换页
        hexDButton.setOnClickListener(this);
        hexEButton.setOnClickListener(this);
        hexFButton.setOnClickListener(this);
        hexAcButton.setOnClickListener(this);
        hexAButton.setOnClickListener(this);
        hexBButton.setOnClickListener(this);
        hexCButton.setOnClickListener(this);
        bigWriteButton.setOnClickListener(this);
        sevenHexButton.setOnClickListener(this);
        eightHexButton.setOnClickListener(this);
        nineHexButton.setOnClickListener(this);
        hexModeButton.setOnClickListener(this);
        fourHexButton.setOnClickListener(this);
        fiveHexButton.setOnClickListener(this);
        sixHexButton.setOnClickListener(this);
        octModeButton.setOnClickListener(this);
        oneBinButton.setOnClickListener(this);
        twoHexButton.setOnClickListener(this);
        threeHexButton.setOnClickListener(this);
        binModeButton.setOnClickListener(this);
        zeroBinButton.setOnClickListener(this);
        hexDotButton.setOnClickListener(this);
        clearHexButton.setOnClickListener(this);
        decModeButton.setOnClickListener(this);

        // 添加主页主功能按键监听
        calcDisplay.setOnClickListener(this);
        inputEditText.setOnClickListener(this);
        resultText.setOnClickListener(this);
        hintText1.setOnClickListener(this);
        blankMenuButton.setOnClickListener(this);

        // 初始化状态 默认为十进制模式
        resetBaseButtons();
        // The start state is decimal with A to F disabled and normal operator labels, which also
        // sets bitwiseMode false.
        decModeButton.setSelected(true);
        decModeButton.setTextColor(Color.WHITE);
        if (AppSettings.x64Mode) {
            decModeButton.setText(R.string.x64dec);
        }
        disabledColor = getColor(R.color.font_invalid_gray);
        setHexButtonsEnabled(Boolean.FALSE, disabledColor);
        setOperatorLabels(Boolean.FALSE);

        // 长按功能
        resultText.setOnLongClickListener(this);
        calcDisplay.setOnLongClickListener(this);
        equalsSciButton.setOnLongClickListener(this);
        decModeButton.setOnLongClickListener(this);
        clearButton.setOnLongClickListener(this);
        equalsButton.setOnLongClickListener(this);
        clearSciButton.setOnLongClickListener(this);
        clearHexButton.setOnLongClickListener(this);
        oneBinButton.setOnLongClickListener(this);
        zeroBinButton.setOnLongClickListener(this);
        cotButton.setOnLongClickListener(this);
        tanButton.setOnLongClickListener(this);
        cosButton.setOnLongClickListener(this);
        sinButton.setOnLongClickListener(this);
        squareButton.setOnLongClickListener(this);
        powerButton.setOnLongClickListener(this);
        lnButton.setOnLongClickListener(this);
        lgButton.setOnLongClickListener(this);
        addButton.setOnLongClickListener(this);
        subtractButton.setOnLongClickListener(this);
        multiplyButton.setOnLongClickListener(this);
        divideButton.setOnLongClickListener(this);
        notButton.setOnLongClickListener(this);
        addSciButton.setOnLongClickListener(this);
        subtractSciButton.setOnLongClickListener(this);
        multiplySciButton.setOnLongClickListener(this);
        divideSciButton.setOnLongClickListener(this);
        bracketSciButton.setOnLongClickListener(this);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onLongClick(View view) {
        String value;
        switch (view.getId()) {
            // On bracket and plus, a long press opens the statistics dialog when enabled, inserts
            // the operator, and is spoken by the shared onKeyFeedback after the switch. The other
            // operator cases speak and return by themselves.
            case R.id.button012_b:
            case R.id.button112_b:
                showHistoryDialog();
                applyOperator("()", "()", "NOT", "NOT");
                value = bitwiseMode ? "非" : "括号";
                break;
            case R.id.button014_d:
            case R.id.button114_d:
                applyOperator("\u00F7", "\u00F7", "<<", "<<");
                onKeyFeedback(bitwiseMode ? "左移" : "除");
                showHistoryDialog();
                return true;
            case R.id.button024_m:
            case R.id.button124_m:
                applyOperator("\u00D7", "*", "XOR", "XOR");
                onKeyFeedback(bitwiseMode ? "异或" : "乘以");
                showHistoryDialog();
                return true;
            case R.id.button034_s:
            case R.id.button134_s:
                applyOperator("-", "-", "OR", "OR");
                // Minus is spoken as 负 when isNegativeSign judges it a sign at the cursor, and as
                // 减 otherwise. In bitwise mode it is 或.
                onKeyFeedback(bitwiseMode ? "或"
                        : calculator.isNegativeSign(displayExpression.toString(), cursorOffset + 1) ? "负" : "减");
                showHistoryDialog();
                return true;
            case R.id.button044_a:
            case R.id.button144_a:
                showHistoryDialog();
                applyOperator("+", "+", "AND", "AND");
                value = bitwiseMode ? "与" : "加";
                break;
            case R.id.button053_c:
            case R.id.button153_c:
            case R.id.button353_c:
                // 在任何地方长按清空数据
                calcExpression.delete(0, calcExpression.length());
                displayExpression.delete(0, displayExpression.length());
                calcDisplay.setText(displayExpression.toString());
                resultText.setText(calcExpression.toString());
                calculator.lastResult = "0";
                if (vibrator != null && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    vibrator.vibrate(100L);
                }
                setupCursor();
                onKeyFeedback("");
                return true;
            case R.id.button054_q:
                if (!AppSettings.longShortcutEnable) {
                    return true;
                }
                // Long press on the basic equals key opens the accounts screen when shortcuts are
                // enabled. The scientific equals key toggles the inverse functions instead.
                startActivity(new Intent(this, AccountsActivity.class));
                if (vibrator != null && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    vibrator.vibrate(100L);
                }
                return true;
            case R.id.button154_q:
                if (!AppSettings.longShortcutEnable) {
                    return true;
                }
                toggleInverseFunctions();
                return true;
            case R.id.button211_cot:
            case R.id.button212_tan:
            case R.id.button213_cos:
            case R.id.button214_sin:
            case R.id.button223_x2:
            case R.id.button224_xy:
            case R.id.button231_ln:
            case R.id.button232_lg:
                toggleInverseFunctions();
                return true;
            case R.id.button341_1:
                // 二进制模式下快速输入
                if (binModeButton.isSelected()) {
                    // Binary quick entry appends two digits at once: 11 here and 00 on the 0 key.
                    // Outside binary the long press does nothing.
                    appendToExpression("11");
                }
                return true;
            case R.id.button351_0:
                if (binModeButton.isSelected()) {
                    appendToExpression("00");
                }
                return true;
            case R.id.button354_dec:
                // 切换32位与64位计算
                if (AppSettings.x64Mode) {
                    AppSettings.x64Mode = false;
                    decModeButton.setText(R.string.dec);
                    Toast.makeText(getApplicationContext(), R.string.x32, Toast.LENGTH_SHORT).show();
                    decModeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                } else {
                    AppSettings.x64Mode = true;
                    decModeButton.setText(R.string.x64dec);
                    Toast.makeText(getApplicationContext(), R.string.x64, Toast.LENGTH_SHORT).show();
                    decModeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                if (vibrator != null && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    vibrator.vibrate(100L);
                }
                return true;
            case R.id.textView2:
                // 复制计算结果
                if (DialogUtils.isNotEmpty(resultText.getText().toString())) {
                    ClipboardManager cmb = (ClipboardManager) getApplicationContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // Commas are stripped so the clipboard gets a plain number: 1,234.5 is copied
                    // as 1234.5.
                    ClipData clip = ClipData.newPlainText(null, resultText.getText()
                            .toString().trim().replaceAll(",", ""));
                    cmb.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(), R.string.copy_hint, Toast.LENGTH_SHORT).show();
                }
                return true;
            // Any other id consumes the press without action.
            default:
                return true;
        }
        onKeyFeedback(value);
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // 获取全局Intent 判断是否是快捷方式启动
        if (getIntent() != null) {
            historyIndex = getIntent().getIntExtra("History_index", historyIndex);
        }
        Timber.d("MainActivity动作执行onNewIntent():%s", historyIndex);

        if (getIntent() != null && "LOCATION_SHORTCUT1".equals(getIntent().getAction())) {
            // 设置默认为启动页面如果未设置
            int startPager = getIntent().getIntExtra("startPager", AppSettings.startPager);
            Timber.d("MainActivity动作onCreate:启动页码:%s", startPager);
            mViewPager.setCurrentItem(startPager);
            // onResume shows AppSettings.startPager, which onPause set to the page left before.
            AppSettings.startPager = startPager;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before leaving, the sheet is expanded and the cursor is tinted in the plain theme color.
        // The current page and historyIndex go into AppSettings and are passed to
        // SettingsRepository.saveState.
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        tintCursor(inputEditText, themeColor);
        AppSettings.startPager = mViewPager.getCurrentItem();
        int index = AppSettings.historyIndex = historyIndex;
        SettingsRepository.Holder.INSTANCE.saveState(this, index, mViewPager.getCurrentItem());
        // Bitwise mode is left on pause; onResume returns to it from AppSettings.bitwiseMode,
        // which loadSettings copies into bitwiseMode.
        if (bitwiseMode) {
            switchToDecimal();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A language chosen in Settings needs the views inflated again in that language.
        if (languageType != AppSettings.languageType) {
            recreate();
            return;
        }
        // loadSettings refreshes the fields from AppSettings, which other screens may have
        // changed, and may show the rating prompt.
        loadSettings();

        if (AppSettings.guideEnable) {
            Timber.d("main 启动引导页 startGuideActivity()");
            startActivity(new Intent(this, GuideActivity.class));
        }

        // Digit keys on the basic page use 28 sp while the fill area mode is on and 32 sp
        // otherwise.
        float F_CALCULATE_EXCEPT;
        if (autoHeightMode > 0) {
            F_CALCULATE_EXCEPT = 28;
        } else {
            F_CALCULATE_EXCEPT = 32;
        }

        sevenButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, F_CALCULATE_EXCEPT);
        eightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, F_CALCULATE_EXCEPT);
        nineButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, F_CALCULATE_EXCEPT);
        fourButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, F_CALCULATE_EXCEPT);
        fiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, F_CALCULATE_EXCEPT);
        sixButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, F_CALCULATE_EXCEPT);
        oneButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, F_CALCULATE_EXCEPT);
        twoButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, F_CALCULATE_EXCEPT);
        threeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, F_CALCULATE_EXCEPT);
        zeroButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, F_CALCULATE_EXCEPT);
        // The engine bound on an earlier resume is shut down before a new one is bound.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(getApplicationContext(), this);

        // Shows again the page loadSettings took from AppSettings.startPager, which onPause
        // stored.
        mViewPager.setCurrentItem(pagerIndex);
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        // 反函数按键状态要与设置匹配 不匹配切一次
        if (AppSettings.inverseEnable ^ cotButton.isSelected()) {
            toggleInverseFunctions();
        }
        if (audioManager != null) {
            ringerMode = audioManager.getRingerMode();
        }
        // 保证重载数据正常
        if (bitwiseMode) {
            // Re-entering the stored mode re-runs the key enabling, operator labels and, on the
            // radix page, the conversion of the shown value.
            switchToBinary();
        } else {
            Timber.d("refreshMainPage1-2 exprString:%s", calcExpression.toString());
            switchToDecimal();
            Timber.d("refreshMainPage1-3 exprString:%s", calcExpression.toString());
        }
        // 快捷方式启动时跳转到指定页面
        if (getIntent() != null && "LOCATION_SHORTCUT1".equals(getIntent().getAction()) && AppSettings.firstStart) {
            int startPager = getIntent().getIntExtra("startPager", pagerIndex);
            Timber.d("MainActivity动作onCreate:启动页码%s", startPager);
            mViewPager.setCurrentItem(startPager);
        }
        // The fill area is a fifth of the screen height on the basic page when autoHeightMode
        // is on, else 0: a 2400 px tall screen gives 480 px. Set before reloadHistory, which shows
        // the wheel only in a fill area with a height.
        blankHeightLayout.getLayoutParams().height = mViewPager.getCurrentItem() == 1 && autoHeightMode != 0
                ? getResources().getDisplayMetrics().heightPixels / 5 : 0;
        // Order matters here: reloadHistory rebuilds the lists that restoreHistoryItem indexes
        // into.
        reloadHistory();
        restoreHistoryItem();
        // The theme tinting below runs only when getThemeColor returns a non-zero color.
        int colorTagType = ColorUtils.getThemeColor(themeType, customColor, this);
        if (colorTagType != 0) {
            acButton.setTextColor(colorTagType);
            notButton.setTextColor(colorTagType);
            clearButton.setColorFilter(colorTagType);
            divideButton.setTextColor(colorTagType);
            multiplyButton.setTextColor(colorTagType);
            subtractButton.setTextColor(colorTagType);
            addButton.setTextColor(colorTagType);
            equalsButton.setBackgroundColor(colorTagType);

            acSciButton.setTextColor(colorTagType);
            bracketSciButton.setTextColor(colorTagType);
            clearSciButton.setColorFilter(colorTagType);
            divideSciButton.setTextColor(colorTagType);
            multiplySciButton.setTextColor(colorTagType);
            subtractSciButton.setTextColor(colorTagType);
            addSciButton.setTextColor(colorTagType);
            equalsSciButton.setBackgroundColor(colorTagType);
            hexAcButton.setTextColor(colorTagType);
            bigWriteButton.setTextColor(colorTagType);
            clearHexButton.setColorFilter(colorTagType);

            // From API 29 the first state layer of each radix key background is tinted with a
            // BlendModeColorFilter. Earlier versions replace the background with a new
            // StateListDrawable that is colored only in the selected state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                StateListDrawable stateHex, stateOct, stateBin, stateDec;
                stateHex = (StateListDrawable) hexModeButton.getBackground();
                stateOct = (StateListDrawable) octModeButton.getBackground();
                stateBin = (StateListDrawable) binModeButton.getBackground();
                stateDec = (StateListDrawable) decModeButton.getBackground();
                stateHex.getStateDrawable(0).
                        setColorFilter(new BlendModeColorFilter(colorTagType, BlendMode.SRC_OVER));
                stateOct.getStateDrawable(0).
                        setColorFilter(new BlendModeColorFilter(colorTagType, BlendMode.SRC_OVER));
                stateBin.getStateDrawable(0).
                        setColorFilter(new BlendModeColorFilter(colorTagType, BlendMode.SRC_OVER));
                stateDec.getStateDrawable(0).
                        setColorFilter(new BlendModeColorFilter(colorTagType, BlendMode.SRC_OVER));
            } else {
                StateListDrawable stateHex, stateOct, stateBin, stateDec;
                stateHex = new StateListDrawable();
                stateOct = new StateListDrawable();
                stateBin = new StateListDrawable();
                stateDec = new StateListDrawable();
                stateHex.addState(new int[]{android.R.attr.state_selected},
                        new ColorDrawable(colorTagType));
                stateOct.addState(new int[]{android.R.attr.state_selected},
                        new ColorDrawable(colorTagType));
                stateBin.addState(new int[]{android.R.attr.state_selected},
                        new ColorDrawable(colorTagType));
                stateDec.addState(new int[]{android.R.attr.state_selected},
                        new ColorDrawable(colorTagType));
                hexModeButton.setBackground(stateHex);
                octModeButton.setBackground(stateOct);
                binModeButton.setBackground(stateBin);
                decModeButton.setBackground(stateDec);
            }

            final int[] tagTypes = new int[]{
                    R.drawable.background_tag_blue,
                    R.drawable.background_tag_yellow,
                    R.drawable.background_tag_green,
                    R.drawable.background_tag_orange,
                    R.drawable.background_tag_violet,
                    R.drawable.background_tag_red,
                    R.drawable.background_tag_gary,
            };
            // themeType 0 to 6 picks the matching indicator drawable. Any other value gets the
            // gray one.
            circleIndicator3.changeIndicatorResource(themeType >= 0 && themeType < tagTypes.length
                    ? tagTypes[themeType]
                    : R.drawable.ic_background_gray_press);
            // 禁止滑动到达底部继续滑动提升体验
            mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
            viewPager2.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

            tintCursor(inputEditText, colorTagType);

            // 修改长按文本的颜色
            inputEditText.setHighlightColor(getColor(R.color.background_gray));
            // Filled theme paints the display area in the theme color. The main lines get the
            // contrast text color, and hints and wheel text get that color blended at 0.75 toward
            // white on dark backgrounds or black on light ones.
            if (fillThemeEnabled) {
                int background = colorTagType;
                int textColor = ColorUtils.getContrastColor(background, this);
                int textAlphaColor = DialogUtils.blendColor(textColor,
                        DialogUtils.isDarkColor(background) ? Color.WHITE : Color.BLACK, 0.75);
                DialogUtils.setStatusBarColor(this, background, ColorUtils.getStatusBarStyle(background, this));
                // 填充主题颜色
                historyWheel.setDividerColor(colorTagType);
                calcDisplay.setBackgroundColor(colorTagType);
                inputEditText.setBackgroundColor(colorTagType);
                resultText.setBackgroundColor(colorTagType);
                hintText1.setBackgroundColor(colorTagType);
                hintText2.setBackgroundColor(colorTagType);

                calcDisplay.setTextColor(textColor);
                inputEditText.setTextColor(textColor);
                tintCursor(inputEditText, textColor);
                inputEditText.setHighlightColor(colorTagType);
                historyWheel.setTextColorCenter(textAlphaColor);
                historyWheel.setTextColorOut(textAlphaColor);
                hintText1.setTextColor(textAlphaColor);
                hintText2.setTextColor(textAlphaColor);
                blankMenuButton.setColorFilter(textColor);
                resultText.setTextColor(textColor);
                blankHeightLayout.setBackgroundColor(colorTagType);
            }
        }
    }

    // 输入时自动计算预估结果
    public final void autoCalculate() {
        // The preview is drawn in a muted color, which equals later replaces with the
        // full-contrast color. Any exception from evaluation or rendering shows the result_err
        // string instead.
        int alphaTextViewColor = ColorUtils.getContrastColor(themeColor, this);
        resultText.setTextColor(fillThemeEnabled ? DialogUtils.blendColor(alphaTextViewColor,
                DialogUtils.isDarkColor(themeColor) ? Color.WHITE : Color.BLACK, 0.75)
                : getColor(R.color.font_hint_gray));
        try {
            Timber.d("自动计算显示表达式：%s,计算表达式：%s", displayExpression, calcExpression);
            resultText.setText(CalcFormatter.groupDigits(computeResult(displayExpression, calcExpression), ",", this));
            renderLatexPreview();
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e("autoDisplayResult()自动计算异常出现 ");
            resultText.setText(R.string.result_err);
        }
    }

    public void applyOperator(String mainOp, String altOp, String bigOp, String truncatedBigOp) {
        // In decimal mode mainOp and altOp go into the display and calc buffers at cursorOffset.
        // In bitwise mode bigOp and truncatedBigOp are appended at the end instead, ignoring the
        // cursor.
        if (!bitwiseMode) {
            // 防止存在%* 情况导致百分比无法计算
            if (displayExpression.length() > 0 && displayExpression.toString().endsWith("%")
                    && calcExpression.toString().endsWith("*")) {
                calcExpression.deleteCharAt(calcExpression.length() - 1);
            }
            calculator.insert(displayExpression, mainOp, cursorOffset);
            calculator.insert(calcExpression, altOp, cursorOffset);
            autoCalculate();
        } else {
            // 位运算模式 数字与运算符之间添加空格
            calculator.append(displayExpression, bigOp);
            calculator.append(calcExpression, truncatedBigOp);
            // The display text is rebuilt with a space at each boundary between a digit and a
            // non-digit. A trailing space follows a word or shift ending. If the buffer reads
            // 12AND, it becomes 12 AND followed by a space.
            StringBuilder builder = (StringBuilder) displayExpression.builder;
            char[] charsCal = builder.toString().toCharArray();
            builder.delete(0, builder.length());
            for (int i = 0; i < charsCal.length; i++) {
                if (i > 0) {
                    int previous = i - 1;
                    if (Character.isDigit(charsCal[previous]) && !Character.isDigit(charsCal[i])
                            || Character.isDigit(charsCal[i]) && !Character.isDigit(charsCal[previous])) {
                        builder.append(" ");
                    }
                }
                builder.append(charsCal[i]);
            }
            if (Pattern.matches(".*[TRD><+]$", builder.toString())) {
                builder.append(" ");
            }
        }
        calcDisplay.setTextCal(displayExpression.toString());
    }

    /**
     * Used for digits and suffix-style keys. mainOp goes into calcExpression and decOp into
     * displayExpression, both at cursorOffset, and then the preview is recomputed. Scientific
     * percent stores /100* for evaluation while the display shows %.
     */
    public final void calculateProcess(String mainOp, String decOp) {
        Timber.d("calculateProcess  计算表达式");
        calculator.insert(calcExpression, mainOp, cursorOffset);
        Timber.d("calculateProcess 显示达式");
        calculator.insert(displayExpression, decOp, cursorOffset);
        calcDisplay.setTextCal(displayExpression.toString());
        autoCalculate();
    }

    public final void updateCursorVisibility() {
        // Returns to plain display mode. calcDisplay shows the text, while the EditText exists
        // only on the basic page with transparent text and background, keeping a cursor position
        // without being seen.
        calcDisplay.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(pagerIndex == 1 ? View.VISIBLE : View.GONE);
        inputEditText.setBackgroundColor(getColor(R.color.transparent));
        inputEditText.setTextColor(getColor(R.color.transparent));
        calcDisplay.setTextColor(fillThemeEnabled ? ColorUtils.getContrastColor(themeColor, this)
                : getColor(R.color.font_black));
        // 不位于基础模式时设置为0
        cursorOffset = pagerIndex == 1 ? cursorOffset : 0;
    }

    public void switchToDecimal() {
        // Decimal mode disables A to F and restores the normal operator labels. On the radix page
        // the shown value is converted to base 10 with comma grouping.
        bitwiseMode = false;
        resetBaseButtons();
        decModeButton.setSelected(true);
        decModeButton.setTextColor(Color.WHITE);
        setHexButtonsEnabled(Boolean.FALSE, disabledColor);
        if (pagerIndex == 0) {
            updateDisplayOnInput(10, ",");
        }
        setOperatorLabels(Boolean.FALSE);
        hintText2.setText("");
        updateAdvancedMode();
    }

    /**
     * Display text such as 12×3+4 is evaluated from the display buffer. Anything else, such as
     * sin( or π, makes the calc buffer with its evaluator names the input instead. Both go through
     * evaluateExpression.
     */
    public String computeResult(ExpressionBuffer displayExpression, ExpressionBuffer calcExpression) {
        // 显示表达式只含基础运算时直接计算显示表达式
        return evaluateExpression(!Pattern.matches("^[0-9-+\u00d7\u00f7.()%]+$", displayExpression.toString())
                ? calcExpression : displayExpression);
    }

    public final List<HistoryStatItem> buildHistoryItems(boolean useRounding) {
        // One item per history row, in historyRecords order. Each item holds display plus result,
        // the result, the note, and a flag that is true only for numeric results when useRounding
        // is set.
        List<HistoryStatItem> items = new ArrayList<>();
        for (DataBaseCalculate history : historyRecords) {
            items.add(new HistoryStatItem(history.getCalculateDisplay() + history.getCalculateResult(),
                    history.getCalculateResult(), history.getNoteStr(),
                    CalcFormatter.isNumber(history.getCalculateResult()) && useRounding));
        }
        return items;
    }

    public void switchToHex() {
        // setOperatorLabels(TRUE) sets bitwiseMode, so hex, octal and binary all count as bitwise
        // mode.
        setOperatorLabels(Boolean.TRUE);
        resetBaseButtons();
        hexModeButton.setSelected(true);
        hexModeButton.setTextColor(Color.WHITE);
        // After resetBaseButtons enabled the sixteen digit keys, hex disables just the dot.
        hexDotButton.setEnabled(false);
        hexDotButton.setTextColor(disabledColor);
        if (pagerIndex == 0) {
            updateDisplayOnInput(16, " ");
        }
        hintText2.setText(R.string.Hex);
        updateAdvancedMode();
    }

    public void switchToOct() {
        // Octal disables A to F plus 8, 9 and the dot key, leaving 0 to 7.
        resetBaseButtons();
        octModeButton.setSelected(true);
        octModeButton.setTextColor(Color.WHITE);
        setHexButtonsEnabled(Boolean.FALSE, disabledColor);
        setOctalButtonsEnabled(Boolean.FALSE, disabledColor);
        if (pagerIndex == 0) {
            updateDisplayOnInput(8, " ");
        }
        setOperatorLabels(Boolean.TRUE);
        hintText2.setText(R.string.Oct);
        updateAdvancedMode();
    }

    public final void setupCursor() {
        // Puts the EditText in its idle state: focused, with a hidden cursor. With the offset and
        // moved flag cleared, typing goes to the end again.
        inputEditText.requestFocus();
        inputEditText.setCursorVisible(false);
        // 屏蔽长按弹出的文本操作菜单
        inputEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        cursorOffset = 0;
        cursorMoved = false;
        updateCursorVisibility();
    }

    public final void resetCursor() {
        // Same reset as setupCursor without installing the action-menu callback again. Equals uses
        // it so the next input starts at the end of a fresh expression.
        cursorOffset = 0;
        cursorMoved = false;
        inputEditText.setCursorVisible(false);
        inputEditText.setSelected(false);
        updateCursorVisibility();
    }

    public final void tintCursor(EditText editText, int color) {
        // Cursor drawables can be read and set only from API 29, so older versions keep the
        // default cursor. The selection handle is replaced by a transparent drawable so no handle
        // shows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        editText.setTextSelectHandle(R.drawable.zero_px_transparent);
        Drawable cursorDrawable = editText.getTextCursorDrawable();
        cursorDrawable.setTint(color);

        editText.setTextCursorDrawable(cursorDrawable);
    }

    // 切换基础页运算符按键为位运算或普通运算
    public void setOperatorLabels(Boolean bitwise) {
        // TRUE switches the basic page to bit-operation labels, with the dot key becoming minus,
        // and sets bitwiseMode; every radix switch relies on this side effect.
        if (bitwise) {
            notButton.setText(R.string.not);
            notButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            percentButton.setText(R.string.rightShift);
            divideButton.setText(R.string.leftShift);
            multiplyButton.setText(R.string.xor);
            multiplyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            subtractButton.setText(R.string.or);
            subtractButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            addButton.setText(R.string.and);
            addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            dotButton.setText(R.string.subtract);
        } else {
            notButton.setText(R.string.symbol);
            notButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            percentButton.setText(R.string.percent);
            divideButton.setText(R.string.division);
            multiplyButton.setText(R.string.mul);
            multiplyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            subtractButton.setText(R.string.subtract);
            subtractButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            addButton.setText(R.string.add);
            addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            dotButton.setText(R.string.dot);
        }
        bitwiseMode = bitwise;
    }

    /**
     * Covers the 2 to 7 keys of the radix page. Only binary disables them.
     */
    public void setDigitButtonsEnabled(Boolean enabled, int selectedColor) {
        sevenHexButton.setEnabled(enabled);
        sevenHexButton.setTextColor(selectedColor);
        fourHexButton.setEnabled(enabled);
        fourHexButton.setTextColor(selectedColor);
        fiveHexButton.setEnabled(enabled);
        fiveHexButton.setTextColor(selectedColor);
        sixHexButton.setEnabled(enabled);
        sixHexButton.setTextColor(selectedColor);
        twoHexButton.setEnabled(enabled);
        twoHexButton.setTextColor(selectedColor);
        threeHexButton.setEnabled(enabled);
        threeHexButton.setTextColor(selectedColor);
    }

    /**
     * Covers the A to F keys. Hex is the only radix that leaves them enabled.
     */
    public void setHexButtonsEnabled(Boolean enabled, int selectedColor) {
        hexAButton.setEnabled(enabled);
        hexAButton.setTextColor(selectedColor);
        hexBButton.setEnabled(enabled);
        hexBButton.setTextColor(selectedColor);
        hexCButton.setEnabled(enabled);
        hexCButton.setTextColor(selectedColor);
        hexDButton.setEnabled(enabled);
        hexDButton.setTextColor(selectedColor);
        hexEButton.setEnabled(enabled);
        hexEButton.setTextColor(selectedColor);
        hexFButton.setEnabled(enabled);
        hexFButton.setTextColor(selectedColor);
    }

    /**
     * Covers 8, 9 and the dot key. Octal and binary disable all three, while hex disables only the
     * dot, by its own calls.
     */
    public void setOctalButtonsEnabled(Boolean enabled, int selectedColor) {
        eightHexButton.setEnabled(enabled);
        eightHexButton.setTextColor(selectedColor);
        nineHexButton.setEnabled(enabled);
        nineHexButton.setTextColor(selectedColor);
        hexDotButton.setEnabled(enabled);
        hexDotButton.setTextColor(selectedColor);
    }

    public void toggleInverseFunctions() {
        // cotButton's selection is the state this toggle reads, and onResume compares it with
        // AppSettings.inverseEnable. All eight keys switch together, with new labels and a toast.
        // The 100 ms vibration follows the ringer mode.
        final boolean inverseFunctionEnable = !cotButton.isSelected();
        if (inverseFunctionEnable) {
            cotButton.setSelected(true);
            tanButton.setSelected(true);
            cosButton.setSelected(true);
            sinButton.setSelected(true);
            cotButton.setText(R.string.arccot);
            tanButton.setText(R.string.arctan);
            cosButton.setText(R.string.arccos);
            sinButton.setText(R.string.arcsin);
            squareButton.setSelected(true);
            powerButton.setSelected(true);
            lnButton.setSelected(true);
            lgButton.setSelected(true);
            squareButton.setText(R.string.No_x1);
            powerButton.setText(R.string.No_xx);
            lnButton.setText(R.string.No_en);
            lgButton.setText(R.string.No_10n);
            Toast.makeText(getApplicationContext(), R.string.inverseTrigonometry, Toast.LENGTH_SHORT).show();
        } else {
            cotButton.setSelected(false);
            tanButton.setSelected(false);
            cosButton.setSelected(false);
            sinButton.setSelected(false);
            cotButton.setText(R.string.cot);
            tanButton.setText(R.string.tan);
            cosButton.setText(R.string.cos);
            sinButton.setText(R.string.sin);
            squareButton.setSelected(false);
            powerButton.setSelected(false);
            lnButton.setSelected(false);
            lgButton.setSelected(false);
            squareButton.setText(R.string.pow);
            powerButton.setText(R.string.xy);
            lnButton.setText(R.string.ln);
            lgButton.setText(R.string.lg);
            Toast.makeText(getApplicationContext(), R.string.trigonometry, Toast.LENGTH_SHORT).show();
        }
        if (vibrator != null && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            vibrator.vibrate(100L);
        }
    }

    public final void openHistory() {
        // Opens history only when at least one saved row exists.
        if (historyRecords.size() > 0) {
            startActivity(new Intent(this, HistoryActivity.class));
        }
    }

    public final void giveKeyFeedback() {
        // An empty value is never spoken, so this plays the click plus any setting-based vibration
        // and refreshes the EditText.
        onKeyFeedback("");
    }

    // 按键点击监听
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Dispatch by view id. Cases return after their own feedback, break to feedback to speak
        // value, break to clear to empty everything, leave the inner switch into the equals code,
        // or break outer to finish with just the click. Any exception shows result_err, resets
        // lastResult to 0 and vibrates when the ringer is normal.
        try {
            int id = view.getId();
            outer:
            switch (id) {
                case R.id.blank_menu_Btn:
                    // 3: 展开状态 4: 收起状态
                    if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                    }
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    break;
                case R.id.main_cursor_display_expression_tv:
                case R.id.textView1:
                    handleDisplayTap();
                    break;
                case R.id.textView2:
                    // The result line opens history only with the shortcut enabled and at least
                    // one saved row.
                    if (historyEnabled) {
                        openHistory();
                    }
                    break;
                case R.id.textViewHint1: {
                    // 切换角度制与弧度制
                    if ("Rad".equals(hintText1.getText().toString())) {
                        Toast.makeText(getApplicationContext(), R.string.degHint, Toast.LENGTH_SHORT).show();
                        hintText1.setText(R.string.Deg);
                        AppSettings.setDegreeMode(true);
                    } else if ("Deg".equals(hintText1.getText().toString())) {
                        Toast.makeText(getApplicationContext(), R.string.radHint, Toast.LENGTH_SHORT).show();
                        AppSettings.setDegreeMode(false);
                        hintText1.setText(R.string.Rad);
                    }
                    if (vibrator != null && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        vibrator.vibrate(100L);
                    }
                    calcDisplay.setText("");
                    resultText.setText("");
                    displayExpression.delete(0, displayExpression.length());
                    calcExpression.delete(0, calcExpression.length());
                    giveKeyFeedback();
                    return;
                }
                default: {
                    // value starts as 6 because both 6 keys break to feedback without setting it,
                    // so they are spoken as 6.
                    String value = "6";
                    feedback:
                    {
                        // Three exits from the inner switch: break clear empties everything, break
                        // feedback skips the clearing and speaks value, and a plain break falls
                        // into the equals code that follows the switch.
                        clear:
                        {
                            switch (id) {
                                case R.id.button011_ac:
                                case R.id.button304_ac:
                                    hintText1.setText("");
                                    break clear;
                                case R.id.button012_b:
                                    applyOperator("()", "()", "NOT", "NOT");
                                    value = bitwiseMode ? "非" : "括号";
                                    break feedback;
                                case R.id.button013_p:
                                    applyOperator("%", "%", ">>", ">>");
                                    value = bitwiseMode ? "右移" : "百分号";
                                    break feedback;
                                case R.id.button014_d:
                                    // Basic page operators go through applyOperator, so they are
                                    // inserted at the cursor and become bit operators in bitwise
                                    // mode.
                                    applyOperator("\u00F7", "/", "<<", "<<");
                                    value = bitwiseMode ? "左移" : "除";
                                    break feedback;
                                case R.id.button021_7:
                                case R.id.button121_7:
                                    calculateProcess("7", "7");
                                    value = "7";
                                    break feedback;
                                case R.id.button022_8:
                                case R.id.button122_8:
                                    // Most digit keys speak and return here. The 7 and 6 keys
                                    // reach the same onKeyFeedback through break feedback.
                                    calculateProcess("8", "8");
                                    onKeyFeedback("8");
                                    return;
                                case R.id.button023_9:
                                case R.id.button123_9:
                                    calculateProcess("9", "9");
                                    onKeyFeedback("9");
                                    return;
                                case R.id.button024_m:
                                    applyOperator("\u00D7", "*", "XOR", "XOR");
                                    value = bitwiseMode ? "异或" : "乘以";
                                    break feedback;
                                case R.id.button031_4:
                                case R.id.button131_4:
                                    calculateProcess("4", "4");
                                    onKeyFeedback("4");
                                    return;
                                case R.id.button032_5:
                                case R.id.button132_5:
                                    calculateProcess("5", "5");
                                    onKeyFeedback("5");
                                    return;
                                case R.id.button033_6:
                                case R.id.button133_6:
                                    calculateProcess("6", "6");
                                    break feedback;
                                case R.id.button034_s:
                                    applyOperator("-", "-", "OR", "OR");
                                    if (bitwiseMode) {
                                        value = "或";
                                        break feedback;
                                    }
                                    value = calculator.isNegativeSign(displayExpression.toString(), cursorOffset + 1)
                                            ? "负" : "减";
                                    break feedback;
                                case R.id.button041_1:
                                case R.id.button141_1:
                                    calculateProcess("1", "1");
                                    onKeyFeedback("1");
                                    return;
                                case R.id.button042_2:
                                case R.id.button142_2:
                                    calculateProcess("2", "2");
                                    onKeyFeedback("2");
                                    return;
                                case R.id.button043_3:
                                case R.id.button143_3:
                                    calculateProcess("3", "3");
                                    onKeyFeedback("3");
                                    return;
                                case R.id.button044_a:
                                    applyOperator("+", "+", "AND", "AND");
                                    value = bitwiseMode ? "与" : "加";
                                    break feedback;
                                case R.id.button051_0:
                                case R.id.button151_0:
                                    calculateProcess("0", "0");
                                    onKeyFeedback("0");
                                    return;
                                case R.id.button052_d:
                                    // 位运算模式下作为负号
                                    if (!bitwiseMode) {
                                        calculator.insert(displayExpression, ".", cursorOffset);
                                        calculator.insert(calcExpression, ".", cursorOffset);
                                    } else {
                                        calculator.append(displayExpression, "-");
                                        calculator.append(calcExpression, "-");
                                    }
                                    calcDisplay.setTextCal(displayExpression.toString());
                                    autoCalculate();
                                    // In bitwise mode the key inserted a minus, so it is announced
                                    // as a sign or a subtraction.
                                    if (bitwiseMode) {
                                        value = calculator.isNegativeSign(displayExpression.toString(), cursorOffset + 1)
                                                ? "负" : "减";
                                        break feedback;
                                    }
                                    value = "点";
                                    break feedback;
                                case R.id.button053_c:
                                    // Backspace on the basic page deletes at the cursor in the
                                    // display buffer. calcExpression is then rebuilt as a copy of
                                    // the display, so both hold the same text afterwards.
                                    calculator.deleteAtCursor(displayExpression, cursorOffset);
                                    calcExpression.delete(0, calcExpression.length());
                                    calcExpression.append(displayExpression.toString());
                                    calcDisplay.setTextCal(displayExpression.toString());
                                    autoCalculate();
                                    onKeyFeedback("退格");
                                    return;
                                case R.id.button054_q:
                                    // The basic equals key clears the angle hint and falls out of
                                    // the switch into the equals code. The scientific equals key
                                    // does the same without touching the hint.
                                    hintText1.setText("");
                                    break;
                                case R.id.button111_ac:
                                    break clear;
                                case R.id.button112_b:
                                    // Scientific-page keys append at the end rather than at the
                                    // cursor, because the cursor is used only on the basic page.
                                    calculator.append(displayExpression, "()");
                                    calculator.append(calcExpression, "()");
                                    calcDisplay.setText(displayExpression.toString());
                                    value = "括号";
                                    break feedback;
                                case R.id.button113_p:
                                    // Percent on the scientific page stores /100* for evaluation
                                    // and % for display.
                                    calculateProcess("/100*", "%");
                                    value = "百分号";
                                    break feedback;
                                case R.id.button114_d:
                                    calculator.append(displayExpression, "\u00F7");
                                    calculator.append(calcExpression, "/");
                                    calcDisplay.setText(displayExpression.toString());
                                    value = "除";
                                    break feedback;
                                case R.id.button124_m:
                                    calculator.append(displayExpression, "\u00D7");
                                    calculator.append(calcExpression, "*");
                                    calcDisplay.setText(displayExpression.toString());
                                    value = "乘以";
                                    break feedback;
                                case R.id.button134_s:
                                    // After a percent, calcExpression ends in *. Dropping it makes
                                    // 50%-1 evaluate as 50/100-1.
                                    if (displayExpression.length() > 0 && displayExpression.toString().endsWith("%")) {
                                        calcExpression.deleteCharAt(calcExpression.length() - 1);
                                    }
                                    calculator.append(displayExpression, "-");
                                    calculator.append(calcExpression, "-");
                                    calcDisplay.setText(displayExpression.toString());
                                    value = calculator.isNegativeSign(displayExpression.toString(), cursorOffset + 1)
                                            ? "负" : "减";
                                    break feedback;
                                case R.id.button144_a:
                                    calculator.append(displayExpression, "+");
                                    calculator.append(calcExpression, "+");
                                    calcDisplay.setText(displayExpression.toString());
                                    value = "加";
                                    break feedback;
                                case R.id.button152_d:
                                    calculator.append(displayExpression, ".");
                                    calculator.append(calcExpression, ".");
                                    calcDisplay.setText(displayExpression.toString());
                                    value = "点";
                                    break feedback;
                                case R.id.button153_c:
                                    calculator.deleteLast(displayExpression, calcExpression);
                                    calcDisplay.setText(displayExpression.toString());
                                    autoCalculate();
                                    onKeyFeedback("退格");
                                    return;
                                case R.id.button154_q:
                                    break;
                                case R.id.button211_cot:
                                    // Cotangent is built from tangent: 1/tan( or 1/Tan( normally,
                                    // and atan(1/ or Atan(1/ in inverse mode. The capitalised
                                    // names are the degree-mode functions registered in
                                    // evaluateExpression. The hint then shows the current angle
                                    // mode.
                                    if (tanButton.isSelected()) {
                                        calculator.append(displayExpression, "acot(");
                                        calculator.append(calcExpression, !AppSettings.isDegreeMode() ? "atan(1/" : "Atan(1/");
                                    } else {
                                        calculator.append(displayExpression, "cot(");
                                        calculator.append(calcExpression, !AppSettings.isDegreeMode() ? "1/tan(" : "1/Tan(");
                                    }
                                    calcDisplay.setText(displayExpression.toString());
                                    hintText1.setText(AppSettings.isDegreeMode() ? R.string.Deg : R.string.Rad);
                                    giveKeyFeedback();
                                    return;
                                case R.id.button212_tan:
                                    if (tanButton.isSelected()) {
                                        calculator.append(displayExpression, "atan(");
                                        calculator.append(calcExpression, !AppSettings.isDegreeMode() ? "atan(" : "Atan(");
                                    } else {
                                        calculator.append(displayExpression, "tan(");
                                        calculator.append(calcExpression, !AppSettings.isDegreeMode() ? "tan(" : "Tan(");
                                    }
                                    calcDisplay.setText(displayExpression.toString());
                                    hintText1.setText(AppSettings.isDegreeMode() ? R.string.Deg : R.string.Rad);
                                    giveKeyFeedback();
                                    return;
                                case R.id.button213_cos:
                                    if (cosButton.isSelected()) {
                                        calculator.append(displayExpression, "acos(");
                                        calculator.append(calcExpression, !AppSettings.isDegreeMode() ? "acos(" : "Acos(");
                                    } else {
                                        calculator.append(displayExpression, "cos(");
                                        calculator.append(calcExpression, !AppSettings.isDegreeMode() ? "cos(" : "Cos(");
                                    }
                                    calcDisplay.setText(displayExpression.toString());
                                    hintText1.setText(AppSettings.isDegreeMode() ? R.string.Deg : R.string.Rad);
                                    giveKeyFeedback();
                                    return;
                                case R.id.button214_sin:
                                    if (sinButton.isSelected()) {
                                        calculator.append(displayExpression, "asin(");
                                        calculator.append(calcExpression, !AppSettings.isDegreeMode() ? "asin(" : "Asin(");
                                    } else {
                                        calculator.append(displayExpression, "sin(");
                                        calculator.append(calcExpression, !AppSettings.isDegreeMode() ? "sin(" : "Sin(");
                                    }
                                    calcDisplay.setText(displayExpression.toString());
                                    hintText1.setText(AppSettings.isDegreeMode() ? R.string.Deg : R.string.Rad);
                                    giveKeyFeedback();
                                    return;
                                case R.id.button221_1x:
                                    // Inserts the start of a reciprocal exponent: ^(1/ for
                                    // evaluation and ^(1÷ on the display. The user completes the
                                    // exponent.
                                    calculateProcess("^(1/", "^(1\u00F7");
                                    giveKeyFeedback();
                                    return;
                                case R.id.button222_qx:
                                    calculator.append(displayExpression, "√(");
                                    calculator.append(calcExpression, "sqrt(");
                                    calcDisplay.setText(displayExpression.toString());
                                    giveKeyFeedback();
                                    return;
                                case R.id.button223_x2:
                                    if (!squareButton.isSelected()) {
                                        // Square inserts ^(2), or ^(-1) in inverse mode. The x^y
                                        // key opens ^( normally and inserts the factorial ! in
                                        // inverse mode.
                                        calculateProcess("^(2)", "^(2)");
                                    } else {
                                        calculateProcess("^(-1)", "^(-1)");
                                    }
                                    giveKeyFeedback();
                                    return;
                                case R.id.button224_xy:
                                    if (!powerButton.isSelected()) {
                                        calculator.append(displayExpression, "^(");
                                        calculator.append(calcExpression, "^(");
                                        calcDisplay.setText(displayExpression.toString());
                                    } else {
                                        calculateProcess("!", "!");
                                    }
                                    giveKeyFeedback();
                                    return;
                                case R.id.button231_ln:
                                    if (!lnButton.isSelected()) {
                                        calculator.append(displayExpression, "ln(");
                                        // ln maps to exp4j's natural log( and lg to log10(.
                                        // Inverse mode inserts e^( with the digits of e for
                                        // evaluation, or 10^(.
                                        calculator.append(calcExpression, "log(");
                                    } else {
                                        calculator.append(displayExpression, "e^(");
                                        calculator.append(calcExpression, "2.71828182845904523536^(");
                                    }
                                    calcDisplay.setText(displayExpression.toString());
                                    giveKeyFeedback();
                                    return;
                                case R.id.button232_lg:
                                    if (!lgButton.isSelected()) {
                                        calculator.append(displayExpression, "lg(");
                                        calculator.append(calcExpression, "log10(");
                                    } else {
                                        calculator.append(displayExpression, "10^(");
                                        calculator.append(calcExpression, "10^(");
                                    }
                                    calcDisplay.setText(displayExpression.toString());
                                    giveKeyFeedback();
                                    return;
                                case R.id.button233_e:
                                    // The constant's digits reach calcExpression only when
                                    // appending the symbol to the display returns false. The
                                    // preview is then recomputed.
                                    if (!calculator.append(displayExpression, "e")) {
                                        calculator.append(calcExpression, "2.71828182845904523536");
                                    }
                                    calcDisplay.setText(displayExpression.toString());
                                    autoCalculate();
                                    giveKeyFeedback();
                                    return;
                                case R.id.button234_pi:
                                    if (!calculator.append(displayExpression, "π")) {
                                        calculator.append(calcExpression, "3.14159265358979323846");
                                    }
                                    calcDisplay.setText(displayExpression.toString());
                                    autoCalculate();
                                    giveKeyFeedback();
                                    return;
                                case R.id.button301_D:
                                    // Hex letters go through appendToExpression, which is enabled
                                    // only in hex mode, and give the click only.
                                    appendToExpression("D");
                                    giveKeyFeedback();
                                    return;
                                case R.id.button302_E:
                                    appendToExpression("E");
                                    giveKeyFeedback();
                                    return;
                                case R.id.button303_F:
                                    appendToExpression("F");
                                    giveKeyFeedback();
                                    return;
                                case R.id.button311_A:
                                    appendToExpression("A");
                                    giveKeyFeedback();
                                    return;
                                case R.id.button312_B:
                                    appendToExpression("B");
                                    giveKeyFeedback();
                                    return;
                                case R.id.button313_C:
                                    appendToExpression("C");
                                    giveKeyFeedback();
                                    return;
                                case R.id.button314_big: {
                                    // 转换为人民币大写 需要十进制模式
                                    resetBaseButtons();
                                    decModeButton.setSelected(true);
                                    decModeButton.setTextColor(Color.WHITE);
                                    bitwiseMode = false;
                                    setHexButtonsEnabled(Boolean.FALSE, disabledColor);
                                    updateDisplayOnInput(10, ",");
                                    setOperatorLabels(Boolean.FALSE);
                                    hintText2.setText(R.string.Rmb);
                                    hintText1.setText("");
                                    // updateDisplayOnInput has just converted and then emptied
                                    // both buffers, so the money text normally comes from
                                    // lastResult. It is produced when the display has text and
                                    // lastResult is not 0, or when the display itself reads 0.
                                    if (calcExpression.length() == 0) {
                                        if (calcDisplay.getText().toString().length() > 0
                                                && (!"0".equals(calculator.getLastResult())
                                                || "0".equals(calcDisplay.getText().toString()))) {
                                            String bigNumberString = calcNumbers.formatMoney(calculator.getLastResult());
                                            resultText.setText(bigNumberString);
                                            onKeyFeedback("大写" + bigNumberString);
                                            String display = CalcFormatter.groupDigits(calculator.getLastResult(), ",", this);
                                            calcDisplay.setText(display);
                                            inputEditText.setText(display);
                                        }
                                        return;
                                    }
                                    String display = CalcFormatter.groupDigits(displayExpression.toString(), ",", this);
                                    calcDisplay.setText(display);
                                    inputEditText.setText(display);
                                    String bigNumberString = calcNumbers.formatMoney(calcExpression.toString());
                                    onKeyFeedback("大写" + bigNumberString);
                                    resultText.setText(bigNumberString);
                                    displayExpression.delete(0, displayExpression.length());
                                    calcExpression.delete(0, calcExpression.length());
                                    return;
                                }
                                case R.id.button321_7:
                                    appendToExpression("7");
                                    value = "7";
                                    break feedback;
                                case R.id.button322_8:
                                    appendToExpression("8");
                                    onKeyFeedback("8");
                                    return;
                                case R.id.button323_9:
                                    appendToExpression("9");
                                    onKeyFeedback("9");
                                    return;
                                case R.id.button324_hex:
                                    switchToHex();
                                    break outer;
                                case R.id.button331_4:
                                    appendToExpression("4");
                                    onKeyFeedback("4");
                                    return;
                                case R.id.button332_5:
                                    appendToExpression("5");
                                    onKeyFeedback("5");
                                    return;
                                case R.id.button333_6:
                                    appendToExpression("6");
                                    break feedback;
                                case R.id.button334_oct:
                                    switchToOct();
                                    break outer;
                                case R.id.button341_1:
                                    appendToExpression("1");
                                    onKeyFeedback("1");
                                    return;
                                case R.id.button342_2:
                                    appendToExpression("2");
                                    onKeyFeedback("2");
                                    return;
                                case R.id.button343_3:
                                    appendToExpression("3");
                                    onKeyFeedback("3");
                                    return;
                                case R.id.button344_bin:
                                    switchToBinary();
                                    break outer;
                                case R.id.button351_0:
                                    appendToExpression("0");
                                    onKeyFeedback("0");
                                    return;
                                case R.id.button352_d:
                                    calculator.append(displayExpression, ".");
                                    calcDisplay.setText(displayExpression.toString());
                                    value = "点";
                                    break feedback;
                                case R.id.button353_c: {
                                    // 进制转换页退格
                                    TextView target;
                                    String text;
                                    // Radix backspace removes the last typed character, but
                                    // leftover text in calcExpression empties both buffers
                                    // instead. Remaining digits are reconverted to refresh
                                    // lastResult. An emptied buffer blanks the result line, and a
                                    // press with nothing typed blanks the display.
                                    if (displayExpression.length() != 0) {
                                        displayExpression.delete(displayExpression.length() - 1, displayExpression.length());
                                        if (calcExpression.length() > 0) {
                                            displayExpression.delete(0, displayExpression.length());
                                            calcExpression.delete(0, calcExpression.length());
                                        }
                                        if (displayExpression.length() != 0) {
                                            String deleted = formatByBase(displayExpression, AppSettings.isX64());
                                            Timber.tag("MainActivity删除后值").d(deleted);
                                            calculator.setLastResult(deleted);
                                            calcDisplay.setText(CalcFormatter.groupDigits(displayExpression.toString(), ",", this));
                                            target = resultText;
                                            text = CalcFormatter.separateDigits(displayExpression.toString(), " ");
                                        } else {
                                            calcDisplay.setText(displayExpression.toString());
                                            target = resultText;
                                            text = displayExpression.toString();
                                        }
                                    } else {
                                        target = calcDisplay;
                                        text = displayExpression.toString();
                                    }
                                    target.setText(text);
                                    onKeyFeedback("退格");
                                    return;
                                }
                                case R.id.button354_dec:
                                    switchToDecimal();
                                    break outer;
                                default:
                                    // An unknown id shows err and resets lastResult to 0.
                                    resultText.setText("err");
                                    calculator.setLastResult("0");
                                    return;
                            }
                            // 等号：计算结果并存入历史记录
                            hintText2.setText("");
                            // Equals with an empty calc buffer stops here. A second press right
                            // after a result keeps that result on screen.
                            if (calcExpression.length() == 0) {
                                return;
                            }
                            // The result becomes lastResult first, so later conversions and pages
                            // continue from it. The display is then made to end in =, whether or
                            // not append added it.
                            String result = computeResult(displayExpression, calcExpression);
                            calculator.lastResult = result;
                            calculator.append(displayExpression, "=");
                            calculator.append(calcExpression, "=");
                            if (!displayExpression.toString().endsWith("=")) {
                                displayExpression.append("=");
                            }
                            resultText.setTextColor(fillThemeEnabled ? ColorUtils.getContrastColor(themeColor, this)
                                    : getColor(R.color.font_view_black));
                            calcDisplay.setTextCal(displayExpression.toString());
                            onKeyFeedback("等于" + CalcFormatter.toSpeechNumber(result));
                            resetCursor();
                            resultText.setText(CalcFormatter.groupDigits(result, ",", this));
                            Timber.d("打印计算结果:%s", result);
                            // The row is saved with both expressions, the result and a two-line
                            // date and time stamp. historyIndex then equals the row count, so 5
                            // rows give 5.
                            RecordHelper.saveRecord(new DataBaseCalculate(), calcExpression.toString(),
                                    displayExpression.toString(), result,
                                    DialogUtils.getCurrentDate() + "\n" + DialogUtils.getCurrentTime());
                            if ((historyRecords = LitePal.findAll(DataBaseCalculate.class)).size() > 0) {
                                historyIndex = historyRecords.size();
                            }
                            // 超过800条时删除最早的一条记录
                            if (historyRecords.size() > 800) {
                                LitePal.deleteAll(DataBaseCalculate.class, "id = ?",
                                        Integer.toString(LitePal.min(DataBaseCalculate.class, "id", int.class).intValue()));
                                historyIndex--;
                            }
                            // The fraction preview is rendered before the buffers are cleared
                            // because it reads calcExpression.
                            renderLatexPreview();
                            displayExpression.delete(0, displayExpression.length());
                            calcExpression.delete(0, calcExpression.length());
                            if (AppSettings.isUpdateEnabled()) {
                                startUpdateService();
                            }
                            reloadHistory();
                            return;
                        }
                        // 清空
                        calcExpression.delete(0, calcExpression.length());
                        displayExpression.delete(0, displayExpression.length());
                        calcDisplay.setText(displayExpression.toString());
                        resultText.setText(calcExpression.toString());
                        calculator.setLastResult("0");
                        hintText2.setText("");
                        // historyIndex 0 means no selected entry, so the history wheel returns to
                        // its last item.
                        historyIndex = 0;
                        setupCursor();
                        renderLatexPreview();
                        value = "清空";
                    }
                    onKeyFeedback(value);
                    return;
                }
            }
            // Reached by the menu, display and result taps, which fall out of the outer switch,
            // and by the radix switches, which break outer.
            playTouchSound();
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e("mainERR");
            resultText.setText(getString(R.string.result_err));
            calculator.setLastResult("0");
            if (vibrator != null && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                vibrator.vibrate(100L);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any configuration change recreates the activity so layout, locale and theme are rebuilt.
        super.onConfigurationChanged(newConfig);
        recreate();
    }

    @Override
    public void onDestroy() {
        // Speech is stopped and its engine released, the statistics dialog is dismissed, and the
        // view references are dropped.
        super.onDestroy();
        if (textToSpeech != null && textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = null;
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        circleIndicator3 = null;
        historyWheel = null;
        blankHeightLayout = null;
        pageViews = null;
        fractionDisplay = null;
    }

    @Override
    public void onInit(int status) {
        // 设置语音播报语言
        if (textToSpeech != null && status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(Locale.CHINESE);
            textToSpeech.setPitch(1.0f);
            textToSpeech.setSpeechRate(1.0f);
        }
    }

    @Override
    public void onStart() {
        // Each start resets the cursor to the end of the expression.
        super.onStart();
        setupCursor();
    }

    public void startUpdateService() {
        // Started after each equals when AppSettings.isUpdateEnabled() is true.
        startService(new Intent(this, UpdateService.class));
    }

    public void switchToBinary() {
        // Binary leaves only the 0 and 1 keys: A to F, 8, 9, dot and 2 to 7 are disabled.
        // bitwiseMode is set here and again by setOperatorLabels.
        bitwiseMode = true;
        resetBaseButtons();
        binModeButton.setSelected(true);
        binModeButton.setTextColor(Color.WHITE);
        setHexButtonsEnabled(Boolean.FALSE, disabledColor);
        setOctalButtonsEnabled(Boolean.FALSE, disabledColor);
        setDigitButtonsEnabled(Boolean.FALSE, disabledColor);
        if (pagerIndex == 0) {
            updateDisplayOnInput(2, " ");
        }
        setOperatorLabels(Boolean.TRUE);
        hintText2.setText(R.string.Bin);
        updateAdvancedMode();
    }
}
