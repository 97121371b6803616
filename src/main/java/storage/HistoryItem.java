package storage;

/**
 * One history entry: its data, its time in milliseconds and its format or type name.
 */
public class HistoryItem {

    public final String data;
    public final long time;
    public final String qrType;

    public HistoryItem(String data, long time, String qrType) {
        this.data = data;
        this.time = time;
        this.qrType = qrType;
    }
}
