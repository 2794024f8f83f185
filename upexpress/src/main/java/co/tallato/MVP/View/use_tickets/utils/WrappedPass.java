package co.tallato.MVP.View.use_tickets.utils;

import android.support.annotation.NonNull;

import co.tallato.sdk.Pass;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A pass with the group it belongs to. Passes with the same sorting key are shown as one row.
 */
public class WrappedPass {

    private final Pass pass;
    private final GroupType groupType;
    private final String sortingKey;

    /**
     * A pass in use is ACTIVE, one with limited uses is grouped by its uses left, and any other by
     * its expiry day.
     */
    public WrappedPass(@NonNull Pass pass) {
        this.pass = pass;
        if (Pass.USING.equals(pass.getStatus())) {
            groupType = GroupType.ACTIVE;
        } else if (pass.getAllowedUses() != Pass.UNLIMITED_USES) {
            groupType = GroupType.USES_LEFT;
        } else {
            groupType = GroupType.EXPIRY;
        }
        String detail;
        switch (groupType) {
            case USES_LEFT:
                detail = String.valueOf(pass.getAllowedUses());
                break;
            case EXPIRY:
                detail = pass.getExpiration() == null ? ""
                        : new SimpleDateFormat("yyyyMMdd", Locale.US).format(pass.getExpiration().getTime());
                break;
            default:
                detail = "";
                break;
        }
        sortingKey = pass.getLabelName() + "|" + groupType.name() + "|" + detail;
    }

    public Pass getPass() {
        return pass;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public String getSortingKey() {
        return sortingKey;
    }
}
