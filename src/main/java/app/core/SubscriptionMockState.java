/*
 * Builds mock subscription account responses for a chosen account state. buildState maps the state
 * to a MAIN or FALLBACK kind, builds a matching account, and pairs it with a fresh free account.
 * The builders use generated UUID ids and times from buildTime and buildPastTime. The state field
 * starts at PRO_ACTIVE and buildStateJson reads it, so a setState call made first changes the
 * output.
 */
package app.core;

import com.garnofen.drive.mpp.api.model.SubscriptionAccountJson;
import com.garnofen.drive.mpp.api.model.SubscriptionAccountStateJson;
import com.garnofen.drive.mpp.api.model.SubscriptionAccountStatusMessageJson;
import com.garnofen.drive.mpp.api.model.SubscriptionProductJson;
import com.garnofen.drive.mpp.entity.manifest.model.EntityId;
import com.garnofen.drive.mpp.mocking.api.generator.MockSubscriptionAccountState;
import com.garnofen.drive.mpp.util.time.DateTimeValue;

import kotlin.NoWhenBranchMatchedException;

public final class SubscriptionMockState {
    public MockSubscriptionAccountState state;

    /**
     * Applies the default for status: with bit 0 of mask set, status becomes null. For example,
     * mask 1 yields an account with no status message. The obj argument is ignored.
     */
    public static SubscriptionAccountJson buildStandardAccount$default(SubscriptionMockState mockState, String status, int mask, Object obj) {
        if ((mask & 1) != 0) {
            status = null;
        }
        return mockState.buildStandardAccount(status);
    }

    /**
     * With bit 0 of mask set, duration becomes null, so buildTime returns its fixed base time
     * unchanged.
     */
    public static DateTimeValue buildTime$default(SubscriptionMockState mockState, Duration2 duration, int mask, Object obj) {
        if ((mask & 1) != 0) {
            duration = null;
        }
        return mockState.buildTime(duration);
    }

    public final String generateAccountId() {
        return EntityId.Companion.generateUuid();
    }

    public final DateTimeValue buildPastTime() {
        // 0x000f4240 is 1,000,000 seconds after the epoch; expired accounts use this as their past
        // time.
        return DateTimeValue.Companion.ofSeconds(0x000f4240L);
    }

    /**
     * Takes a fresh free-trial account, including its new random id, and keeps its fields except
     * three. It sets status to EXPIRED, uses the FLEETCORE expired status message, and replaces
     * the buildTime value with buildPastTime.
     */
    public final SubscriptionAccountJson buildExpiredAccount() {
        SubscriptionAccountJson freeTrialAccount = buildFreeTrialAccount();
        DateTimeValue expiredAt = buildPastTime();
        return new SubscriptionAccountJson(freeTrialAccount.getId(), freeTrialAccount.getPurchaseCode(), freeTrialAccount.getStandardPrice(), freeTrialAccount.getCurrencyCode(), "EXPIRED", freeTrialAccount.getProvider(), new SubscriptionAccountStatusMessageJson("MESSAGE_FLEETCORE_STATUS_EXPIRED"), expiredAt, freeTrialAccount.getRenewAt(), freeTrialAccount.getSubscriptionProduct());
    }

    public final SubscriptionAccountJson buildFreeAccount() {
        String generateAccountId = generateAccountId();
        // A free account has a generated id, ACTIVE status and the FLEETCORE provider. It has no
        // purchase code, price, currency, status message or times, and carries the free product.
        return new SubscriptionAccountJson(generateAccountId, null, null, null, "ACTIVE", "FLEETCORE", null, null, null, new SubscriptionProductJson("com.garnofen.drive.driver.account.free.0", "FREE_0", null));
    }

    public final SubscriptionAccountJson buildFreeTrialAccount() {
        String generateAccountId = generateAccountId();
        return new SubscriptionAccountJson(generateAccountId, null, null, null, "ACTIVE", "FLEETCORE", null, buildTime$default(this, null, 1, null), null, new SubscriptionProductJson("com.garnofen.drive.driver.account.free_trial_0", "STANDARD_0", Boolean.TRUE));
    }

    public final SubscriptionAccountStateJson buildStateJson() {
        return buildState(state);
    }

    public final SubscriptionAccountStatusMessageJson buildStatusMessage(String message) {
        if (message != null) {
            return new SubscriptionAccountStatusMessageJson(message);
        }
        return null;
    }

    public final DateTimeValue buildTime(Duration2 offset) {
        DateTimeValue.Companion companion = DateTimeValue.Companion;
        // The base is a fixed epoch-millisecond value, and any offset is added to it. For example,
        // a minus-one-day offset yields a value 86,400,000 ms earlier.
        DateTimeValue ofMillis = companion.ofMillis(1908616434000L);
        if (offset != null) {
            Timestamp plus = ofMillis.plus(offset);
            // plus returns a Timestamp; if it is not already a DateTimeValue, it is rebuilt from
            // its epoch millis.
            if (plus instanceof DateTimeValue) {
                return (DateTimeValue) plus;
            }
            return companion.ofMillis(plus.toEpochMillis());
        }
        return ofMillis;
    }

    public final SubscriptionAccountJson buildStandardAccount(String statusMessage) {
        String accountId = generateAccountId();
        // A second, independent UUID fills the purchase-code slot, so it never equals the account
        // id.
        String productId = EntityId.Companion.generateUuid();
        // The renewal slot gets buildTime with an offset of -1*24*60*60*1000 = -86,400,000 ms, one
        // day before the base time. The slot before it gets the base time itself.
        return new SubscriptionAccountJson(accountId, productId, "14.99", "EUR", "ACTIVE", "GOOGLE", buildStatusMessage(statusMessage), buildTime$default(this, null, 1, null), buildTime(new Duration((long) -1 * 24 * 60 * 60 * 1000)), new SubscriptionProductJson("com.garnofen.drive.driver.account.standard", "STANDARD_0", null));
    }

    public final SubscriptionAccountStateJson buildState(MockSubscriptionAccountState state) {
        String str;
        SubscriptionAccountJson account;
        // Active and warning states map to MAIN and expired ones to FALLBACK. Any other enum value
        // throws NoWhenBranchMatchedException, and a null state fails at the switch with
        // NullPointerException.
        switch (state) {
            case PRO_ACTIVE:
            case PRO_WARNING:
            case FREE_TRIAL_ACTIVE:
                str = "MAIN";
                break;
            case PRO_EXPIRED:
            case FREE_TRIAL_EXPIRED:
                str = "FALLBACK";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // For example, PRO_WARNING gives MAIN with a standard account carrying the cancelled
        // status message.
        switch (state) {
            case PRO_ACTIVE:
                account = SubscriptionMockState.buildStandardAccount$default(this, null, 1, null);
                break;
            case FREE_TRIAL_EXPIRED:
                account = this.buildExpiredAccount();
                break;
            case PRO_WARNING:
                account = this.buildStandardAccount("MESSAGE_GOOGLE_PLAY_STATUS_CANCELLED");
                break;
            case FREE_TRIAL_ACTIVE:
                account = this.buildFreeTrialAccount();
                break;
            case PRO_EXPIRED:
                account = buildGooglePlayExpiredAccount();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return new SubscriptionAccountStateJson(str, account, buildFreeAccount());
    }

    public final SubscriptionAccountJson buildGooglePlayExpiredAccount() {
        // Starts from a standard account with the expired message, then copies it with EXPIRED
        // status, the past time and a null renewal time.
        SubscriptionAccountJson a = this.buildStandardAccount("MESSAGE_GOOGLE_PLAY_STATUS_EXPIRED");
        return a.copy(a.getId(), a.getPurchaseCode(), a.getStandardPrice(), a.getCurrencyCode(), "EXPIRED", a.getProvider(), a.getStatusMessage(), buildPastTime(), null, a.getSubscriptionProduct());
    }

    public final MockSubscriptionAccountState getState() {
        return this.state;
    }

    public final void setState(MockSubscriptionAccountState mockSubscriptionAccountState) {
        this.state = mockSubscriptionAccountState;
    }

    public SubscriptionMockState() {
        this.state = MockSubscriptionAccountState.PRO_ACTIVE;
    }
}
