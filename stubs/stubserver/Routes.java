package stubserver;

/**
 * The server stand-in's routes, by area.
 */
final class Routes {

    private Routes() {
    }

    static void installAll(StubServer server) {
        UcRoutes.install(server);
        // core libraries
        CRoutes.install(server);
        // organisation and account
        OrgRoutes.install(server);
        // CRM and contacts
        CrmRoutes.install(server);
        // business opportunities
        BusinessRoutes.install(server);
        // contracts and pickers
        ContractRoutes.install(server);
        SelectRoutes.install(server);
        // products
        ProductRoutes.install(server);
        // enterprise file library
        EnterpriseRoutes.install(server);
        // communication records
        ChatRecordRoutes.install(server);
        // HR and yellow pages
        HrRoutes.install(server);
        YellowPagesRoutes.install(server);
        // office: job log, announcements, sign-in
        JoblogRoutes.install(server);
        NoticeRoutes.install(server);
        SignRoutes.install(server);
        // ERP base and schedule
        ErpRoutes.install(server);
        ErpScheduleRoutes.install(server);
        // ERP to-do, e-SOP, cloud work home
        EsopRoutes.install(server);
        ErpTodoRoutes.install(server);
        // IM
        ImRoutes.install(server);
        // favourites, net disk
        FavoritesRoutes.install(server);
        NetdiskRoutes.install(server);
        // e-learning
        EleRoutes.install(server);
        // e-learning libraries
        EleLibRoutes.install(server);
        EleExamRoutes.install(server);
        // social
        SocialRoutes.install(server);
        // platform services
        PlatformRoutes.install(server);
    }
}
