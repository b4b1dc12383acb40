/*
 * Screen identifiers passed to the activity's navigateTo, as PARTY_CREATE and AGREEMENT are here.
 */
package app.screen;

public enum ScreenType {
    LOADING,
    REGISTER,
    AGREEMENT,
    RESTORE,
    FEEDBACK,
    NAME_PASSWORD,
    PARTY_LIST,
    PARTY_CREATE,
    LOCKED_LIST,
    LOCKED_CREATE,
    LOCKED_HELP,
    RULES,
    SETTINGS,
    LANG,
    TOP_LIST,
    IGNORE_LIST,
    SYMBOLS
}
