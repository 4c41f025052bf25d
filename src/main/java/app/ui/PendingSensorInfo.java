package app.ui;

import app.device.Util;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.Scanner;

/**
 * The sensor allowance of a member's device (MemberRecord.device.pendingInfo) as the member detail
 * shows it: one value a line, total, used, label, expiry time (epoch ms), remaining and limit.
 */
public final class PendingSensorInfo {
    public final Lev_ThisApplication app;
    public final Util timeUtil;
    public int total;
    public int used;
    public String label = "";
    public long expiresAt;
    public int remaining;
    public int limit;

    public PendingSensorInfo(Lev_ThisApplication app) {
        this.app = app;
        this.timeUtil = app.timeFormatter;
    }

    // Reads the lines present; a line that cannot be read ends the parse
    public final void parse(String data) {
        try {
            Scanner scanner = new Scanner(data);
            if (!scanner.hasNextLine()) return;
            total = Integer.parseInt(scanner.nextLine().trim());
            if (!scanner.hasNextLine()) return;
            used = Integer.parseInt(scanner.nextLine().trim());
            if (!scanner.hasNextLine()) return;
            label = scanner.nextLine();
            if (!scanner.hasNextLine()) return;
            expiresAt = Long.parseLong(scanner.nextLine().trim());
            if (!scanner.hasNextLine()) return;
            remaining = Integer.parseInt(scanner.nextLine().trim());
            if (!scanner.hasNextLine()) return;
            limit = Integer.parseInt(scanner.nextLine().trim());
        } catch (Exception e) {
            app.logException(e, "Dialog_MemberDetail.PendingSensorInfo.parse: ", null);
        }
    }
}
