package nd.sdp.cloudoffice.yellowpages.base;

/**
 * What the yellow pages' client knows after a sign-in: it looks up the person and company ids its
 * requests carry on threads of its own, and a request built before they are in fails.
 */
public final class YellowPagesClient {

    private YellowPagesClient() {
    }

    /** True once both look-ups after the last sign-in have answered. */
    public static boolean idsAnswered() {
        return BizClient.personId != null && BizClient.companyId != null;
    }
}
