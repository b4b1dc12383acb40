/*
 * Shows an emoji board: a table of tappable symbol buttons, a row of category buttons that swap
 * which symbol array fills the table, and an editable text field that gathers the tapped symbols.
 * The board starts on the face set, and each category tap goes through onClick to showEmojis,
 * which rebuilds the table from a static array using createEmojiButton. A tap on any generated
 * button inserts its label at the text field's cursor, and the copy control puts the whole field
 * on the clipboard as plain text. Tapping the keyboard root plays the exit animation and then
 * navigates to the name/password screen. The SimplePresenter built in the constructor calls back
 * into onClose and onKey.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import beltabex.net.belka.R;
import app.host.SessionClient;
import app.presenter.SimplePresenter;

/**
 * Fragment with an emoji board.
 *
 * Tapped symbols are inserted into a text field whose
 * content can be copied to the clipboard.
 */
public class EmojiFragment extends AnimatedFragment implements
    SimplePresenter.SimpleView,
    View.OnClickListener {

  /**
   * Default set: onCreateView shows it first, and the emoji_choice_emoji button shows it again.
   * Each entry becomes the label of one button, so an entry can be a surrogate pair or a single
   * char.
   */
  public static final String[] faceEmojis = {
      "\uD83D\uDE00", "\uD83D\uDE09", "\uD83D\uDE01", "\uD83D\uDE06", "\uD83D\uDE05",
      "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE04", "\uD83D\uDE07", "\uD83D\uDE03",
      "\uD83D\uDE1A", "\uD83D\uDE19", "☺", "\uD83D\uDE0D", "\uD83D\uDE17",
      "\uD83D\uDE18", "\uD83D\uDE0B", "\uD83D\uDE1C", "\uD83D\uDE1D", "\uD83D\uDE10",
      "\uD83D\uDE36", "\uD83D\uDE2C", "\uD83D\uDE0F", "\uD83D\uDE11", "\uD83D\uDE12",
      "\uD83D\uDE0C", "\uD83D\uDE14", "\uD83D\uDE2A", "\uD83D\uDE34", "\uD83D\uDE37",
      "\uD83D\uDE35", "\uD83D\uDE0E", "\uD83D\uDE15", "\uD83D\uDE16", "\uD83D\uDE27",
      "\uD83D\uDE2B", "\uD83D\uDE31", "\uD83D\uDE1E", "\uD83D\uDE2F", "\uD83D\uDE2E",
      "\uD83D\uDE2D", "\uD83D\uDE1F", "\uD83D\uDE13", "\uD83D\uDE29", "\uD83D\uDE22",
      "\uD83D\uDE32", "\uD83D\uDE28", "\uD83D\uDE33", "\uD83D\uDE25", "\uD83D\uDE23",
      "\uD83D\uDE26", "\uD83D\uDE30", "\uD83D\uDE24", "\uD83D\uDE08", "\uD83D\uDE21",
      "\uD83D\uDC80", "\uD83D\uDC7F", "\uD83D\uDE20", "\uD83D\uDCA9", "\uD83D\uDC7D",
      "\uD83D\uDC7E", "\uD83D\uDC7B", "\uD83D\uDC7A", "\uD83D\uDC79", "\uD83D\uDE40",
      "\uD83D\uDE3D", "\uD83D\uDE38", "\uD83D\uDE3F", "\uD83D\uDE3E", "\uD83D\uDE3B",
      "\uD83D\uDE3A", "\uD83D\uDE3C", "\uD83D\uDE39", "\uD83D\uDE49", "\uD83D\uDE4A",
      "\uD83D\uDE48", "\uD83D\uDC9F", "\uD83D\uDCAD", "\uD83D\uDC9E", "\uD83D\uDC8C",
      "\uD83D\uDCA2", "\uD83D\uDC93", "\uD83D\uDCAF", "\uD83D\uDC95", "\uD83D\uDC8B",
      "\uD83D\uDCA8", "\uD83D\uDCA6", "\uD83D\uDCAB", "\uD83D\uDC97", "\uD83D\uDC94",
      "\uD83D\uDC98", "\uD83D\uDC9A", "\uD83D\uDC99", "\uD83D\uDC9C", "\uD83D\uDC9B",
      "\uD83D\uDCA5", "\uD83D\uDC96", "\uD83D\uDCAC", "\uD83D\uDCA3", "\uD83D\uDCA4",
      "❤", "\uD83D\uDC9D", "\uD83D\uDE1B"};

  /**
   * Shown when the emoji_choice_hands button is tapped; entries are placed in array order, five
   * per row.
   */
  public static final String[] handEmojis = {
      "\uD83D\uDC4B", "✋", "\uD83D\uDC4C",
      "✌", "\uD83D\uDC46", "\uD83D\uDC47", "\uD83D\uDC48", "\uD83D\uDC49",
      "☝", "\uD83D\uDC4D", "✊", "\uD83D\uDC4A", "\uD83D\uDC4E",
      "\uD83D\uDC50", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDE4C", "\uD83D\uDC85",
      "\uD83D\uDC44", "\uD83D\uDC45", "\uD83D\uDC42", "\uD83D\uDC43", "\uD83D\uDC40",
      "\uD83D\uDCAA", "\uD83D\uDC69", "\uD83D\uDC66", "\uD83D\uDC67", "\uD83D\uDC68",
      "\uD83D\uDC71", "\uD83D\uDC76", "\uD83D\uDC74", "\uD83D\uDC75", "\uD83D\uDE4B",
      "\uD83D\uDE4D", "\uD83D\uDE47", "\uD83D\uDE4E", "\uD83D\uDE46", "\uD83D\uDC81",
      "\uD83D\uDE45", "\uD83D\uDC72", "\uD83D\uDC77", "\uD83D\uDC82", "\uD83D\uDC78",
      "\uD83D\uDC73", "\uD83D\uDC70", "\uD83D\uDC6E", "\uD83C\uDF85", "\uD83D\uDC7C",
      "\uD83D\uDC86", "\uD83D\uDC87", "\uD83D\uDC83", "\uD83D\uDC6F", "\uD83C\uDFC3",
      "\uD83D\uDEB6", "\uD83D\uDEB5", "\uD83D\uDEB4", "\uD83C\uDFC2", "\uD83C\uDFC7",
      "\uD83C\uDFCA", "\uD83C\uDFC4", "\uD83D\uDEC0", "\uD83D\uDC8F", "\uD83D\uDC6C",
      "\uD83D\uDC6A", "\uD83D\uDC6D", "\uD83D\uDC6B", "\uD83D\uDC91", "\uD83D\uDC64",
      "\uD83D\uDC63", "\uD83D\uDC65"};

  /**
   * Shown when the emoji_choice_animals button is tapped; array order is the order the table
   * shows, left to right and top to bottom.
   */
  public static final String[] animalEmojis = {
      "\uD83D\uDC2E", "\uD83D\uDC2D", "\uD83D\uDC2B", "\uD83D\uDC2A", "\uD83D\uDC2F",
      "\uD83D\uDC00", "\uD83D\uDC28", "\uD83D\uDC0E", "\uD83D\uDC10", "\uD83D\uDC0F",
      "\uD83D\uDC12", "\uD83D\uDC11", "\uD83D\uDC15", "\uD83D\uDC16", "\uD83D\uDC17",
      "\uD83D\uDC31", "\uD83D\uDC30", "\uD83D\uDC29", "\uD83D\uDC01", "\uD83D\uDC04",
      "\uD83D\uDC35", "\uD83D\uDC06", "\uD83D\uDC05", "\uD83D\uDC07", "\uD83D\uDC08",
      "\uD83D\uDC18", "\uD83D\uDC03", "\uD83D\uDC34", "\uD83D\uDC02", "\uD83D\uDC36",
      "\uD83D\uDC37", "\uD83D\uDC39", "\uD83D\uDC3D", "\uD83D\uDC3E", "\uD83D\uDC3C",
      "\uD83D\uDC3B", "\uD83D\uDC3A", "\uD83D\uDC23", "\uD83D\uDC14", "\uD83D\uDC24",
      "\uD83D\uDC25", "\uD83D\uDC27", "\uD83D\uDC26", "\uD83D\uDC13", "\uD83D\uDC38",
      "\uD83D\uDC0D", "\uD83D\uDC22", "\uD83D\uDC0A", "\uD83D\uDC09", "\uD83D\uDC32",
      "\uD83D\uDC0B", "\uD83D\uDC1A", "\uD83D\uDC33", "\uD83D\uDC1F", "\uD83D\uDC19",
      "\uD83D\uDC2C", "\uD83D\uDC21", "\uD83D\uDC20", "\uD83D\uDC1D", "\uD83D\uDC1E",
      "\uD83D\uDC1B", "\uD83D\uDC1C", "\uD83D\uDC0C", "\uD83C\uDF39", "\uD83D\uDCAE",
      "\uD83C\uDF37", "\uD83C\uDF3A", "\uD83C\uDF3C", "\uD83C\uDF3B", "\uD83D\uDC90",
      "\uD83C\uDF38", "\uD83C\uDF32", "\uD83C\uDF33", "\uD83C\uDF34", "\uD83C\uDF35",
      "\uD83C\uDF3E", "\uD83C\uDF40", "\uD83C\uDF31", "\uD83C\uDF42", "\uD83C\uDF43",
      "\uD83C\uDF41", "\uD83C\uDF3F"};

  /**
   * Shown when the emoji_choice_food button is tapped; array order sets the grid position of each
   * button.
   */
  public static final String[] foodEmojis = {
      "\uD83C\uDF53", "\uD83C\uDF52", "\uD83C\uDF51", "\uD83C\uDF4B", "\uD83C\uDF4A",
      "\uD83C\uDF49", "\uD83C\uDF4D", "\uD83C\uDF48", "\uD83C\uDF4E", "\uD83C\uDF47",
      "\uD83C\uDF45", "\uD83C\uDF4C", "\uD83C\uDF4F", "\uD83C\uDF50", "\uD83C\uDF30",
      "\uD83C\uDF46", "\uD83C\uDF44", "\uD83C\uDF3D", "\uD83C\uDF73", "\uD83C\uDF72",
      "\uD83C\uDF55", "\uD83C\uDF56", "\uD83C\uDF54", "\uD83C\uDF57", "\uD83C\uDF5F",
      "\uD83C\uDF5E", "\uD83C\uDF5A", "\uD83C\uDF59", "\uD83C\uDF58", "\uD83C\uDF71",
      "\uD83C\uDF5B", "\uD83C\uDF60", "\uD83C\uDF62", "\uD83C\uDF61", "\uD83C\uDF64",
      "\uD83C\uDF63", "\uD83C\uDF65", "\uD83C\uDF5D", "\uD83C\uDF5C", "\uD83C\uDF6B",
      "\uD83C\uDF66", "\uD83C\uDF67", "\uD83C\uDF6C", "\uD83C\uDF69", "\uD83C\uDF6A",
      "\uD83C\uDF68", "\uD83C\uDF6F", "\uD83C\uDF6D", "\uD83C\uDF6E", "\uD83C\uDF70",
      "\uD83C\uDF82", "\uD83C\uDF7A", "\u2615", "\uD83C\uDF75", "\uD83C\uDF7B",
      "\uD83C\uDF7C", "\uD83C\uDF76", "\uD83C\uDF77", "\uD83C\uDF78", "\uD83C\uDF74",
      "\uD83D\uDD2A", "\uD83C\uDF79"};

  /**
   * Shown when the emoji_choice_travel button is tapped; as with the other sets, only the array
   * order decides the layout.
   */
  public static final String[] travelEmojis = {
      "\uD83C\uDF0F", "\uD83C\uDF0E", "\uD83D\uDDFE", "\uD83C\uDF0D", "\uD83C\uDF0B",
      "\uD83D\uDDFB", "\uD83D\uDDFD", "\uD83C\uDFED", "\uD83C\uDFEC", "\uD83C\uDFE6",
      "\uD83C\uDFE5", "\uD83D\uDDFC", "\uD83C\uDFE9", "\uD83C\uDFEA", "\uD83C\uDFEB",
      "\uD83C\uDFE4", "\uD83D\uDC92", "\uD83C\uDFE8", "\uD83C\uDFE2", "\uD83C\uDFE1",
      "\uD83C\uDFE0", "\uD83C\uDFE3", "\uD83C\uDFF0", "\uD83C\uDFEF", "⛪",
      "\uD83C\uDFA1", "⛺", "\uD83C\uDFA2", "\uD83D\uDC88", "\uD83C\uDF07",
      "\uD83C\uDF09", "\uD83C\uDF05", "\uD83C\uDF06", "\uD83C\uDF03", "\uD83C\uDF04",
      "♨", "\uD83C\uDFAA", "\uD83C\uDF01", "\uD83C\uDFA0", "⛲",
      "\uD83D\uDEA7", "\uD83D\uDEA5", "\uD83D\uDE83", "\uD83D\uDE98", "\uD83D\uDEB2",
      "\uD83D\uDE88", "\uD83D\uDE87", "\uD83D\uDE86", "\uD83D\uDE85", "\uD83D\uDE84",
      "\uD83D\uDE9A", "\uD83D\uDE9C", "\uD83D\uDE89", "\uD83D\uDE82", "\uD83D\uDE97",
      "\uD83D\uDE8A", "\uD83D\uDE99", "\uD83D\uDE8B", "\uD83D\uDE9B", "\uD83D\uDE8C",
      "\uD83D\uDE9D", "\uD83D\uDE8D", "\uD83D\uDE8E", "\uD83D\uDE8F", "\uD83D\uDE90",
      "\uD83D\uDE91", "\uD83D\uDEA6", "\uD83D\uDE92", "\uD83D\uDEA8", "\uD83D\uDE93",
      "\uD83D\uDE94", "\uD83D\uDE95", "⛽", "\uD83D\uDE96", "\uD83D\uDE9E",
      "\uD83D\uDEA4", "\uD83D\uDEA2", "⛵", "⚓", "\uD83D\uDEA1", "\uD83D\uDE80",
      "\uD83D\uDE81", "✈", "\uD83D\uDE9F", "\uD83D\uDEA0", "\uD83D\uDCBA",
      "⌛", "⏰", "⌚", "\uD83D\uDD67", "\uD83D\uDD66", "\uD83D\uDD54",
      "\uD83D\uDD64", "⏳", "\uD83D\uDD65", "\uD83D\uDD62", "\uD83D\uDD63",
      "\uD83D\uDD60", "\uD83D\uDD61", "\uD83D\uDD5E", "\uD83D\uDD5F", "\uD83D\uDD5C",
      "\uD83D\uDD5D", "\uD83D\uDD55", "\uD83D\uDD53", "\uD83D\uDD5A", "\uD83D\uDD58",
      "\uD83D\uDD59", "\uD83D\uDD56", "\uD83D\uDD57", "\uD83D\uDD5B", "\uD83D\uDD52",
      "\uD83D\uDD51", "\uD83D\uDD50", "⚡", "\uD83D\uDD25", "\uD83C\uDF0A",
      "\uD83C\uDF11", "⭐", "\uD83C\uDF02", "☂", "☔",
      "\uD83D\uDCA7", "\uD83C\uDF12", "\uD83C\uDF00", "⛄", "\uD83C\uDF08",
      "⛅", "\uD83C\uDF0C", "☁", "☀", "\uD83C\uDF13",
      "\uD83C\uDF1F", "\uD83C\uDF19", "\uD83C\uDF1A", "\uD83C\uDF1D", "❄",
      "\uD83C\uDF14", "\uD83C\uDF15", "\uD83C\uDF16", "\uD83C\uDF17", "\uD83C\uDF1E",
      "\uD83C\uDF18", "\uD83C\uDF1B", "\uD83C\uDF1C", "\uD83C\uDF10"};

  /**
   * Shown when the emoji_choice_activities button is tapped; the last row holds whatever is left
   * after full rows of five.
   */
  public static final String[] activityEmojis = {
      "\uD83C\uDF86", "\uD83C\uDF81", "\uD83C\uDF83", "✨", "\uD83C\uDF87",
      "\uD83C\uDF80", "\uD83C\uDF89", "\uD83C\uDF88", "\uD83C\uDF8B", "\uD83C\uDF8A",
      "\uD83C\uDFAB", "\uD83C\uDF91", "\uD83C\uDF8D", "\uD83C\uDF8F", "\uD83C\uDF8E",
      "\uD83C\uDF90", "\uD83C\uDF84", "\uD83C\uDFC6", "\uD83C\uDFC0", "\uD83C\uDFA3",
      "\uD83C\uDFBD", "\uD83C\uDFBE", "\uD83C\uDFBF", "⚽", "⚾",
      "\uD83C\uDFC8", "\uD83C\uDFC9", "\uD83C\uDFB3", "⛳", "♣",
      "♥", "♦", "♠", "\uD83D\uDD2E", "\uD83C\uDCCF",
      "\uD83C\uDFB4", "\uD83C\uDC04", "\uD83C\uDFB1", "\uD83C\uDFB2", "\uD83C\uDFB0",
      "\uD83C\uDFAE", "\uD83C\uDFAF", "\uD83C\uDFA8", "\uD83C\uDFAD", "\uD83D\uDEA3"};

  /**
   * Shown when the emoji_choice_objects button is tapped; each string is inserted as is into the
   * text field when its button is tapped.
   */
  public static final String[] objectEmojis = {
      "\uD83C\uDF93", "\uD83D\uDC57", "\uD83D\uDC59", "\uD83D\uDC5B", "\uD83D\uDC5E",
      "\uD83D\uDC5F", "\uD83D\uDC5D", "\uD83D\uDC5C", "\uD83D\uDC55", "\uD83D\uDC61",
      "\uD83D\uDC51", "\uD83D\uDC84", "\uD83D\uDC5A", "\uD83D\uDC62", "\uD83D\uDC8D",
      "\uD83D\uDC58", "\uD83D\uDC8E", "\uD83D\uDC53", "\uD83C\uDFA9", "\uD83D\uDC56",
      "\uD83C\uDF92", "\uD83D\uDC54", "\uD83D\uDC60", "\uD83D\uDC52", "\uD83D\uDCE2",
      "\uD83D\uDD07", "\uD83D\uDD08", "\uD83D\uDCE3", "\uD83D\uDCEF", "\uD83D\uDD0A",
      "\uD83D\uDD14", "\uD83D\uDD15", "\uD83D\uDD09", "\uD83D\uDCFB", "\uD83C\uDFA4",
      "\uD83C\uDFB6", "\uD83C\uDFBC", "\uD83C\uDFB5", "\uD83C\uDFA7", "\uD83C\uDFBB",
      "\uD83C\uDFBA", "\uD83C\uDFB7", "\uD83C\uDFB9", "\uD83C\uDFB8", "\uD83D\uDCDE",
      "\uD83D\uDCE0", "\uD83D\uDCF1", "\uD83D\uDCDF", "☎", "\uD83D\uDCF2",
      "\uD83D\uDD0B", "\uD83D\uDD0C", "\uD83D\uDCC0", "\uD83D\uDCBF", "\uD83D\uDCBE",
      "\uD83D\uDCBD", "\uD83D\uDCBB", "\uD83D\uDCF9", "\uD83D\uDCF7", "\uD83C\uDFA5",
      "\uD83D\uDCA1", "\uD83C\uDFAC", "\uD83C\uDFEE", "\uD83D\uDCFA", "\uD83D\uDD0E",
      "\uD83D\uDCFC", "\uD83D\uDD0D", "\uD83D\uDD26", "\uD83D\uDCD1", "\uD83D\uDCD3",
      "\uD83D\uDCC3", "\uD83D\uDCD5", "\uD83D\uDCD2", "\uD83D\uDCD7", "\uD83D\uDCD4",
      "\uD83D\uDCD9", "\uD83D\uDCD6", "\uD83D\uDD16", "\uD83D\uDCD8", "\uD83D\uDCDC",
      "\uD83D\uDCDA", "\uD83D\uDCC4", "\uD83D\uDCF0", "\uD83D\uDCB8", "\uD83D\uDCB7",
      "\uD83D\uDCB9", "\uD83D\uDCB6", "\uD83D\uDCB5", "\uD83D\uDCEE", "\uD83D\uDCB4",
      "\uD83D\uDCB3", "\uD83D\uDCB0", "\uD83D\uDCEA", "\uD83D\uDCEB", "\uD83D\uDCEC",
      "\uD83D\uDCED", "\uD83D\uDCE7", "\uD83D\uDCE4", "\uD83D\uDCE5", "\uD83D\uDCDD",
      "✒", "✏", "✂", "\uD83D\uDCC8", "\uD83D\uDCCC",
      "\uD83D\uDCCA", "\uD83D\uDCD0", "\uD83D\uDCCB", "\uD83D\uDCC9", "\uD83D\uDCCF",
      "\uD83D\uDCC1", "\uD83D\uDCCD", "\uD83D\uDCBC", "\uD83D\uDCC5", "\uD83D\uDCC6",
      "\uD83D\uDCC7", "\uD83D\uDCC2", "\uD83D\uDCCE", "\uD83D\uDD13", "\uD83D\uDD12",
      "\uD83D\uDD11", "\uD83D\uDD10", "\uD83D\uDD0F", "\uD83D\uDD27", "\uD83D\uDD17",
      "\uD83D\uDD29", "\uD83D\uDD28", "\uD83D\uDD2B", "\uD83D\uDD2D", "\uD83D\uDD2C",
      "\uD83D\uDCE1", "\uD83D\uDC89", "\uD83D\uDC8A", "\uD83D\uDEC1", "\uD83D\uDEBF",
      "\uD83D\uDEBD", "\uD83D\uDEAA", "\uD83D\uDEAC", "\uD83D\uDDFF", "\uD83D\uDCE6",
      "\uD83D\uDCE8", "\uD83D\uDCE9", "✉"};

  /**
   * Shown when the emoji_choice_symbols button is tapped; single-char and surrogate-pair entries
   * are handled the same way.
   */
  public static final String[] symbolEmojis = {
      "♿", "\uD83D\uDEBC", "\uD83D\uDEBB", "\uD83D\uDEBA", "\uD83D\uDEB9",
      "\uD83D\uDEAE", "\uD83D\uDEB0", "\uD83C\uDFE7", "\uD83D\uDEC5", "\uD83D\uDEC4",
      "\uD83D\uDEC3", "\uD83D\uDEC2", "\uD83D\uDEBE", "⚠", "\uD83D\uDEB7",
      "\uD83D\uDEB3", "\uD83D\uDEB8", "⛔", "\uD83D\uDCF5", "\uD83D\uDEAB",
      "\uD83D\uDEB1", "\uD83D\uDEAF", "\uD83D\uDEAD", "\uD83D\uDD1E", "↔",
      "↩", "↕", "↖", "↗",
      "↘", "↪", "↙", "\uD83D\uDD1D", "\uD83D\uDD03",
      "⬇", "\uD83D\uDD1A", "\uD83D\uDD19", "\uD83D\uDD1C", "\uD83D\uDD1B",
      "⬅", "⬆", "⤵", "⤴", "➡",
      "\uD83D\uDD04", "\uD83D\uDD2F", "♉", "♋", "♐",
      "♑", "♏", "♒", "♓", "♍",
      "♈", "♌", "♎", "⛎", "♊",
      "\uD83D\uDCF3", "▶", "◀", "⏩", "⏪",
      "⏫", "⏬", "\uD83D\uDCF4", "\uD83D\uDD05", "\uD83D\uDD06",
      "\uD83D\uDD01", "\uD83D\uDD02", "\uD83C\uDFA6", "\uD83D\uDD00", "\uD83D\uDD3C",
      "\uD83D\uDD3D", "\uD83D\uDCF6", "➕", "➖", "➗",
      "✖", "⁉", "❓", "❔", "❕",
      "❗", "‼", "\uD83D\uDCB1", "\uD83D\uDCB2", "❌",
      "⭕", "❎", "™", "♻", "➰",
      "☑", "\uD83D\uDD30", "\uD83D\uDD31", "✅", "➿",
      "〽", "✔", "\uD83D\uDCDB", "✴", "❇",
      "✳", "\uD83D\uDD1F", "\uD83C\uDE2F", "\uD83C\uDE32", "\uD83C\uDE1A",
      "\uD83C\uDE33", "㊙", "\uD83C\uDE39", "\uD83C\uDD9A", "\uD83C\uDD99",
      "\uD83C\uDE01", "\uD83D\uDD20", "\uD83C\uDE34", "\uD83C\uDD70", "\uD83C\uDD93",
      "\uD83C\uDE35", "\uD83C\uDD98", "\uD83C\uDD94", "\uD83C\uDD8E", "\uD83D\uDD21",
      "\uD83C\uDD95", "\uD83C\uDE38", "\uD83C\uDE50", "\uD83C\uDE51", "\uD83C\uDE3A",
      "\uD83C\uDD96", "\uD83C\uDD97", "ℹ", "\uD83C\uDE36", "\u3297",
      "\uD83C\uDE37", "\uD83C\uDD91", "\uD83C\uDE02", "\uD83D\uDD22", "\uD83C\uDD7F",
      "\uD83D\uDD24", "\uD83C\uDD7E", "\uD83C\uDD92", "\uD83C\uDD71", "Ⓜ",
      "\uD83D\uDD23", "\uD83D\uDD34", "⚫", "⚪", "\uD83D\uDD35",
      "\uD83D\uDD36", "\uD83D\uDD37", "◼", "▫", "◻",
      "▪", "\uD83D\uDD3B", "\uD83D\uDD3A", "\uD83D\uDD33", "◽",
      "\uD83D\uDD32", "◾", "\uD83D\uDD39", "\uD83D\uDD38", "\uD83D\uDD18",
      "\uD83D\uDCA0", "⬜", "⬛", "\uD83C\uDF8C", "\uD83C\uDFC1",
      "\uD83D\uDEA9", "〰"};

  /**
   * Shown when the emoji_choice_flags button is tapped, since onClick maps that id to this array.
   */
  public static final String[] otherSymbols = {
      "❡", "❢", "❣", "❥", "❦", "❧",
      "①", "②", "③", "④", "⑤", "⑥", "⑦",
      "⑧", "⑨", "\u2469", "❶", "❷", "❸", "❹", "❺", "❻",
      "❼", "❽", "❾", "❿", "∤", "∥", "∦", "∧", "∨",
      "∩", "∪", "∫", "∬", "∭", "∮", "∯", "∴", "∵",
      "∶", "∷", "∸", "∹", "∺", "∻", "⊕", "⊖", "⊗",
      "⊘", "⊙", "⊚", "⊛", "⊜", "⊝", "☘", "☙", "☠",
      "☡", "☢", "☣", "☤", "☥", "☦", "☧", "☨", "☩",
      "☪", "☫", "☬", "☭", "☮", "☯", "☼", "☽", "☾",
      "☿", "♀", "♁", "♂", "♃", "♄", "♅",
      "♆", "♇", "♔", "♕", "♖", "♗", "♘", "♙",
      "♚", "♛", "♜", "♝", "♞", "♟", "♡", "♢",
      "♤", "♧", "♩", "♪", "♫", "♬", "♭", "♮",
      "♯", "♰", "♱", "♲", "♳", "♴", "♵", "♶",
      "♷", "♸", "♹", "♺", "♼", "♽", "♾", "⚀",
      "⚁", "⚂", "⚃", "⚄", "⚅", "⚆", "⚇", "⚈",
      "⚉", "⚊", "⚋", "⚌", "⚍", "⚎", "⚏", "⚜",
      "⚞", "⚟", "⚢", "⚣", "⚤", "⚥", "⚦", "⚧",
      "⚨", "⚩", "⚬", "⚭", "⚮", "⚯", "⚰", "⚱",
      "⚲", "⚳", "⚴", "⚵", "⚶", "⚷", "⚸", "\u26C0",
      "\u26C1", "\u26C2", "\u26C3", "\u26E2",
      "✤", "✥", "✦", "✧", "✩", "✪", "✫", "✬",
      "✭", "✮", "✯", "➢", "➣", "➤", "➥", "➦",
      "➧", "➨", "➩", "➪", "➫", "➬", "➭", "➮", "➯",
      "➱", "➲", "➳", "➴", "➵", "➶", "➷", "➸", "➹",
      "➺", "➻", "➼", "➽", "➾"};

  /**
   * Column count of the grid; showEmojis uses it both to work out the number of rows and as the
   * inner loop bound, so changing it changes both together.
   */
  private static final int symbolsPerRow = 5;
  /**
   * Tag put on every generated symbol button; onClick inserts text only for buttons carrying this
   * tag, which keeps the category buttons from typing their own labels.
   */
  private static final String EMOJI_VIEWS_TAG = "EMOJI";

  /**
   * Root of the keyboard area; its click listener sends the fragment back through handleBack.
   */
  private View keyboardView;
  /**
   * Field that collects tapped symbols; onAttach empties it and the copy action reads it.
   */
  private EditText keyboardTextView;
  private View copyView;
  /**
   * Icon that animateViews registers for the alpha animation alongside the table.
   */
  private View animatedView;
  private Button faceEmojisButton;
  private Button handEmojisButton;
  private Button animalEmojisButton;
  private Button foodEmojisButton;
  private Button travelEmojisButton;
  private Button activityEmojisButton;
  private Button objectEmojisButton;
  private Button symbolEmojisButton;
  private Button otherSymbolsButton;
  /**
   * Container that showEmojis empties and refills on each category change.
   */
  private TableLayout emojiTable;
  /**
   * Scrolled back to the top after each rebuild so a new category starts at its first row.
   */
  private ScrollView emojiScrollView;

  /**
   * Final and set in the constructor, so it exists before onAttach calls registerView on it.
   */
  private final SimplePresenter presenter;

  public EmojiFragment(SessionClient sessionClient) {
    // The presenter gets this fragment as its view, so presenter callbacks reach onClose and onKey
    // here.
    this.presenter = new SimplePresenter(sessionClient, this);
  }

  /**
   * Rebuilds the grid from one category array; it quietly does nothing when the fragment has no
   * context or the table has not been inflated yet.
   */
  private void showEmojis(String[] emojis) {
    if (getContext() == null || emojiTable == null) {
      return;
    }

    // Old rows are dropped first so that categories never pile up in the table.
    emojiTable.removeAllViews();
    final int rowCount;
    final int rowWidth = TableLayout.LayoutParams.MATCH_PARENT;
    final int rowHeight = TableLayout.LayoutParams.WRAP_CONTENT;

    final int emojisInView = emojis.length;
    // Ceiling division: a 12-entry array gives 12 / 5 = 2 with remainder 2, so rowCount is 3; a
    // 10-entry array gives exactly 2; an empty array gives 0 rows and leaves the table empty.
    rowCount = emojisInView % symbolsPerRow == 0
        ? emojisInView / symbolsPerRow
        : emojisInView / symbolsPerRow + 1;

    // Runs across all rows and indexes the next array entry to place.
    int strPos = 0;
    TableRow tableRow;
    // One LayoutParams instance is shared by every row and sets full width with content height.
    TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(rowWidth, rowHeight);

    int childCount = 0;
    // Each pass builds one TableRow, fills it with up to symbolsPerRow buttons and appends it.
    for (int rowId = 0; rowId < rowCount; rowId++) {
      tableRow = new TableRow(getContext());
      tableRow.setLayoutParams(tableParams);

      for (int i = 0; i < symbolsPerRow; i++) {
        // In the last row, once the array runs out, the remaining slots are skipped. For 12
        // entries the third row gets 2 buttons and i = 2..4 fall through here.
        if (strPos >= emojisInView) {
          continue;
        }

        String emoji = emojis[strPos];
        View button = createEmojiButton(emoji, getContext());
        // Index i matches the number of buttons already in this row, because strPos only stops
        // advancing at the end of the array, so each button is added at the end.
        tableRow.addView(button, i);
        strPos++;
      }

      // childCount equals the rows added so far, so every row is appended below the previous one.
      emojiTable.addView(tableRow, childCount);
      childCount++;
    }

    if (emojiScrollView != null) {
      emojiScrollView.smoothScrollTo(0, 0);
    }
  }

  /**
   * Builds one symbol button: the tag marks it for insertion in onClick, and this fragment becomes
   * its click listener.
   */
  private View createEmojiButton(String text, Context context) {
    TableRow.LayoutParams param = new TableRow.LayoutParams(
        TableRow.LayoutParams.WRAP_CONTENT,
        TableRow.LayoutParams.WRAP_CONTENT);
    Button button = new Button(context);
    button.setTag(EMOJI_VIEWS_TAG);
    button.setText(text);
    // Size passed to setTextSize without a unit argument, so Android reads it as scaled pixels.
    button.setTextSize(18);
    button.setGravity(Gravity.CENTER);
    button.setLayoutParams(param);
    button.setOnClickListener(this);
    // Background comes from the simple_button drawable, resolved through ContextCompat for the
    // given context.
    button.setBackground(ContextCompat.getDrawable(context, R.drawable.simple_button));
    return button;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The presenter is registered on every attach, not only the first.
    presenter.registerView();
    // The field exists only if a view was created earlier, so on a first attach nothing is
    // cleared; on a later attach with the view still held, old text is wiped.
    if (keyboardTextView != null) {
      keyboardTextView.setText("");
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated with attachToRoot false; the fragment framework attaches the returned root itself.
    View root = inflater.inflate(R.layout.fragment_emoji_board, container, false);
    // Every lookup is null-checked below, so a layout without some of these ids still inflates and
    // the matching feature is simply left out.
    keyboardView = root.findViewById(R.id.emoji_fragment_keyboard_root);
    keyboardTextView = root.findViewById(R.id.emoji_fragment_keyboard_text);
    copyView = root.findViewById(R.id.emoji_fragment_keyboard_copy);
    animatedView = root.findViewById(R.id.emoji_fragment_animated_icon);
    faceEmojisButton = root.findViewById(R.id.emoji_choice_emoji);
    handEmojisButton = root.findViewById(R.id.emoji_choice_hands);
    animalEmojisButton = root.findViewById(R.id.emoji_choice_animals);
    foodEmojisButton = root.findViewById(R.id.emoji_choice_food);
    travelEmojisButton = root.findViewById(R.id.emoji_choice_travel);
    activityEmojisButton = root.findViewById(R.id.emoji_choice_activities);
    objectEmojisButton = root.findViewById(R.id.emoji_choice_objects);
    symbolEmojisButton = root.findViewById(R.id.emoji_choice_symbols);
    otherSymbolsButton = root.findViewById(R.id.emoji_choice_flags);
    emojiTable = root.findViewById(R.id.emoji_table);
    emojiScrollView = root.findViewById(R.id.emoji_scroll_view);

    // The root and copy controls share this fragment as listener; onClick tells them apart by id.
    if (keyboardView != null) {
      keyboardView.setOnClickListener(this);
    }
    if (copyView != null) {
      copyView.setOnClickListener(this);
    }
    // Each category button gets its label set in code and the shared listener; the label text is
    // never inserted, because these buttons are not tagged by createEmojiButton.
    if (faceEmojisButton != null) {
      faceEmojisButton.setText("\uD83D\uDE00");
      faceEmojisButton.setOnClickListener(this);
    }
    if (handEmojisButton != null) {
      handEmojisButton.setText("\u270C");
      handEmojisButton.setOnClickListener(this);
    }
    if (animalEmojisButton != null) {
      animalEmojisButton.setText("\uD83D\uDC07");
      animalEmojisButton.setOnClickListener(this);
    }
    if (foodEmojisButton != null) {
      foodEmojisButton.setText("\u2615");
      foodEmojisButton.setOnClickListener(this);
    }
    if (travelEmojisButton != null) {
      travelEmojisButton.setText("\uD83C\uDF0F");
      travelEmojisButton.setOnClickListener(this);
    }
    if (activityEmojisButton != null) {
      activityEmojisButton.setText("\uD83C\uDFC0");
      activityEmojisButton.setOnClickListener(this);
    }
    if (objectEmojisButton != null) {
      objectEmojisButton.setText("\uD83D\uDCDA");
      objectEmojisButton.setOnClickListener(this);
    }
    if (symbolEmojisButton != null) {
      symbolEmojisButton.setText("\u2650");
      symbolEmojisButton.setOnClickListener(this);
    }
    if (otherSymbolsButton != null) {
      otherSymbolsButton.setText("\u2200");
      otherSymbolsButton.setOnClickListener(this);
    }

    // Views are registered for animation before the entrance animation plays, so the entrance
    // covers them.
    animateViews();
    playEntranceAnimation();
    // Runs after emojiTable is assigned, since showEmojis returns early while the table is null.
    showEmojis(faceEmojis);
    return root;
  }

  @Override
  public void onDestroyView() {
    if (keyboardView != null) {
      keyboardView.setOnClickListener(null);
    }
    if (copyView != null) {
      copyView.setOnClickListener(null);
    }
    if (faceEmojisButton != null) {
      faceEmojisButton.setOnClickListener(null);
    }
    if (handEmojisButton != null) {
      handEmojisButton.setOnClickListener(null);
    }
    if (animalEmojisButton != null) {
      animalEmojisButton.setOnClickListener(null);
    }
    if (foodEmojisButton != null) {
      foodEmojisButton.setOnClickListener(null);
    }
    if (travelEmojisButton != null) {
      travelEmojisButton.setOnClickListener(null);
    }
    if (activityEmojisButton != null) {
      activityEmojisButton.setOnClickListener(null);
    }
    if (objectEmojisButton != null) {
      objectEmojisButton.setOnClickListener(null);
    }
    if (symbolEmojisButton != null) {
      symbolEmojisButton.setOnClickListener(null);
    }
    if (otherSymbolsButton != null) {
      otherSymbolsButton.setOnClickListener(null);
    }

    super.onDestroyView();
  }

  @Override
  public void onClose() {
    if (getMainActivity() != null) {
      getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
    }
  }

  @Override
  public void onClick(View view) {
    // Clicks that arrive after the fragment has lost its context are ignored, since the clipboard,
    // toast and button creation all need a context.
    if (getContext() == null || presenter == null) {
      return;
    }

    if (view != null) {
      // First pass dispatches on id: back, copy or a category switch. Generated symbol buttons
      // have no id set and fall to the default branch.
      switch (view.getId()) {
        case R.id.emoji_fragment_keyboard_root:
          handleBack();
          break;
        case R.id.emoji_fragment_keyboard_copy:
          // Copy the typed text to the clipboard
          if (keyboardTextView != null) {
            final String toSend = keyboardTextView.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has a null label and holds the field's full text, including an empty string
            // if nothing was typed.
            ClipData clip = ClipData.newPlainText(null, toSend);
            if (clipboard != null) {
              clipboard.setPrimaryClip(clip);
              // The toast is shown only when a clipboard service was returned, so a missing
              // service gives no feedback at all.
              Toast.makeText(getContext(), getResources().getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
            }
          }
          break;
        case R.id.emoji_choice_emoji:
          showEmojis(faceEmojis);
          break;
        case R.id.emoji_choice_hands:
          showEmojis(handEmojis);
          break;
        case R.id.emoji_choice_animals:
          showEmojis(animalEmojis);
          break;
        case R.id.emoji_choice_food:
          showEmojis(foodEmojis);
          break;
        case R.id.emoji_choice_travel:
          showEmojis(travelEmojis);
          break;
        case R.id.emoji_choice_activities:
          showEmojis(activityEmojis);
          break;
        case R.id.emoji_choice_objects:
          showEmojis(objectEmojis);
          break;
        case R.id.emoji_choice_symbols:
          showEmojis(symbolEmojis);
          break;
        case R.id.emoji_choice_flags:
          showEmojis(otherSymbols);
          break;
        default:
          break;
      }
    }

    // Second pass: only Buttons tagged EMOJI_VIEWS_TAG, as createEmojiButton makes them, get past
    // this check, so category clicks end here after their switch case.
    if (view instanceof Button) {
      Button button = ((Button) view);
      if (button.getTag() == null || !button.getTag().equals(EMOJI_VIEWS_TAG)) {
        return;
      }
      final String buttonText = button.getText().toString();
      // Empty labels are skipped so that a tap never makes an empty edit.
      if (keyboardTextView != null && buttonText.length() > 0) {
        // Inserts at the selection start without replacing anything. With text selected, the
        // symbol lands in front of the selection and the selected text stays.
        keyboardTextView.getText().insert(keyboardTextView.getSelectionStart(), buttonText);
      }
    }
  }

  @Override
  public boolean handleBack() {
    playExitAnimation(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // By the time the animation ends the fragment may be detached, so the activity is checked
        // again before navigating.
        if (getMainActivity() != null) {
          getMainActivity().navigateTo(ScreenType.NAME_PASSWORD);
        }
      }
    });
    return false;
  }

  @Override
  public void onKey(byte code) {
    showErrorCodeToast(code);
  }

  /**
   * Registers two animation groups with the base fragment: the keyboard root, text field and copy
   * control slide up, while the icon and emoji table fade in. onCreateView calls it before the
   * entrance animation.
   */
  public void animateViews() {
    addViews(ViewAnimator.AnimationKind.TranslationYUp, keyboardView, keyboardTextView, copyView);
    addViews(ViewAnimator.AnimationKind.Alpha, animatedView, emojiTable);
  }
}
