/*
 * Two backup modes, each carrying an upper-case text that getString returns.
 */
package app.accounts;

public enum BackupMode {
    backup("BACKUP"),
    restore("RESTORE");
    
    private final String string;

    BackupMode(String str) {
        this.string = str;
    }

    public final String getString() {
        return this.string;
    }
}
