package stubserver;

/**
 * The server stand-in's routes, one installer a part.
 */
final class Routes {

    private Routes() {
    }

    static void installAll(StubServer server) {
        UcRoutes.install(server);
        // part C
        CRoutes.install(server);
        // part O
        OrgRoutes.install(server);
        // part 1
        CrmRoutes.install(server);
        // part 2
        BusinessRoutes.install(server);
        // part 3
        ContractRoutes.install(server);
        SelectRoutes.install(server);
        // part 4
        ProductRoutes.install(server);
        // part 5
        EnterpriseRoutes.install(server);
        // part 6
        ChatRecordRoutes.install(server);
        // part 7
        HrRoutes.install(server);
        YellowPagesRoutes.install(server);
        // part 8
        JoblogRoutes.install(server);
        NoticeRoutes.install(server);
        SignRoutes.install(server);
        // part 9
        ErpRoutes.install(server);
        ErpScheduleRoutes.install(server);
        // part 10
        EsopRoutes.install(server);
        ErpTodoRoutes.install(server);
        // part 11
        ImRoutes.install(server);
        // part 12
        FavoritesRoutes.install(server);
        NetdiskRoutes.install(server);
        // part 13
        EleRoutes.install(server);
        // part 14
        EleLibRoutes.install(server);
        EleExamRoutes.install(server);
        // part 15
        SocialRoutes.install(server);
        // part 16
        PlatformRoutes.install(server);
    }
}
