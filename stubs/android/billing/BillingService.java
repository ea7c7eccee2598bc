package billing;

/**
 * Stand-in for the app store's billing service, which can't be had here. It answers unpaid; only
 * a test's own call to setPaidForTest makes it answer paid.
 */
public final class BillingService {
    private static boolean paid = false;

    private BillingService() {
    }

    /** Asks for the premium purchase; true when it went through. */
    public static boolean purchase() {
        return paid;
    }

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }
}
