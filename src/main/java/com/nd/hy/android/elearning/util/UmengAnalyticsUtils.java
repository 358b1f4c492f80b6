/*
 * Reports user actions as the app factory event "appfactory_data_analytics_event". Each named
 * helper picks a string-resource event id and either a string-resource detail or a caller-supplied
 * string, and passes them to one of the two triggerEvent overloads. Those overloads resolve
 * resources through the given Context, build a MapScriptable with the fixed operation "onEvent",
 * and hand it to AppFactory. A null Context makes every call a no-op, and any exception while
 * building or sending is printed and swallowed. Helpers are grouped by screen, as the section
 * comments mark.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.elearning.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class UmengAnalyticsUtils {
    static String analyticsTag = "umengAnalytis";

    /**
     * Both ids are string resources resolved with mContext.getString; an unknown id throws
     * Resources.NotFoundException, which the catch below absorbs, and the event is then not sent.
     */
    public static void triggerEvent(Context mContext, int eventIdRes, int subEventRes) {
        if (mContext != null) {
            try {
                MapScriptable map = new MapScriptable<>();
                map.put("operate_name", "onEvent");
                map.put("operate_param", mContext.getString(eventIdRes));
                // -1 is the sentinel for no detail, so the event goes out with only operate_param;
                // 0 or any other value is treated as a resource id.
                if (subEventRes != -1) {
                    map.put("operate_param_map_value", mContext.getString(subEventRes));
                }

                // Both overloads send under the same event name, so they differ only in how the
                // detail value is obtained.
                AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * String variant: the detail is taken verbatim from subEvent and left out when it is null or
     * empty, e.g. triggerEvent(ctx, id, "") sends only operate_param.
     */
    public static void triggerEvent(Context mContext, int eventIdRes, String subEvent) {
        if (mContext != null) {
            try {
                MapScriptable map = new MapScriptable<>();
                map.put("operate_name", "onEvent");
                map.put("operate_param", mContext.getString(eventIdRes));
                // TextUtils.isEmpty is true for null as well as "", so a null subEvent cannot
                // reach the map.
                if (!TextUtils.isEmpty(subEvent)) {
                    map.put("operate_param_map_value", subEvent);
                }

                AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //******************************学习广场

    public static void eventRecommend(Context context) {


        // Fixed detail from resources; compare eventRecommendTab, whose detail is the caller's
        // name.
        triggerEvent(context, R.string.ele_analy_recommend_id, R.string.ele_analy_recommend_name);
    }

    public static void eventRecommendTab(Context context, String name) {


        // A null or empty name drops the detail, but the event is still reported under the channel
        // id.
        triggerEvent(context, R.string.ele_analy_studyall_channel_id, name);
    }

    public static void eventHomeStudySearch(Context context) {


        // Uses the studytab search id, not the search_* ids used by the search-page helpers below.
        triggerEvent(context, R.string.ele_analy_studytab_search_id, R.string.ele_analy_studytab_search_name);
    }

    public static void eventRecommendBanner(Context context) {


        triggerEvent(context, R.string.ele_analy_recommend_banner_id, R.string.ele_analy_recommend_banner_name);
    }

    public static void eventRecommendTag(Context context, String tag) {


        // Raw tag text becomes the detail, so each distinct tag shows up as a separate value under
        // one event id.
        triggerEvent(context, R.string.ele_analy_recommend_tag_id, tag);
    }

    public static void eventRecommenCourse(Context context) {


        triggerEvent(context, R.string.ele_analy_recommend_course_id, R.string.ele_analy_recommend_course_name);
    }

    public static void eventSearcheInput(Context context) {


        // Search-page helpers from here to eventSearchSubmit each pair one search_* id with its
        // own fixed detail.
        triggerEvent(context, R.string.ele_analy_search_input_id, R.string.ele_analy_search_input_name);
    }

    public static void eventSearchCancle(Context context) {


        triggerEvent(context, R.string.ele_analy_search_cancle_id, R.string.ele_analy_search_cancle_name);
    }

    public static void eventSearchClear(Context context) {


        triggerEvent(context, R.string.ele_analy_search_clear_id, R.string.ele_analy_search_clear_name);
    }

    public static void eventSearchRecord(Context context) {


        triggerEvent(context, R.string.ele_analy_search_record_id, R.string.ele_analy_search_record_name);
    }

    public static void eventSearchSubmit(Context context) {


        triggerEvent(context, R.string.ele_analy_search_submit_id, R.string.ele_analy_search_submit_name);
    }
    //******************************学习广场：公开课

    public static void eventPublicFliter(Context context, String value) {


        // Filter text from the caller is the detail; an empty value sends the event without one.
        triggerEvent(context, R.string.ele_analy_public_fliter_id, value);
    }

    public static void eventPublicsort(Context context, String value) {


        // Sort text from the caller, unlike eventTrainSort, which sends a fixed resource detail.
        triggerEvent(context, R.string.ele_analy_public_sort_id, value);
    }

    public static void eventPublic(Context context) {


        triggerEvent(context, R.string.ele_analy_public_event_id, R.string.ele_analy_public_event_name);
    }

    public static void eventPublicShare(Context context) {


        // Separate id from the two sharelist helpers below, which share one id and differ only in
        // detail.
        triggerEvent(context, R.string.ele_analy_public_share_id, R.string.ele_analy_public_share_name);
    }

    public static void eventPublicEvacheck(Context context) {


        triggerEvent(context, R.string.ele_analy_public_evacheck_id, R.string.ele_analy_public_evacheck_name);
    }

    public static void eventPublicApply(Context context) {


        triggerEvent(context, R.string.ele_analy_public_apply_id, R.string.ele_analy_public_apply_name);
    }

    public static void eventPublicShareByFriendCircles(Context context) {


        // Shares ele_analy_public_sharelist_id with eventPublicShareByFriends; only the detail
        // resource, share_circle or share_friend, tells the two apart.
        triggerEvent(context, R.string.ele_analy_public_sharelist_id, R.string.ele_analy_share_circle);
    }

    public static void eventPublicShareByFriends(Context context) {


        triggerEvent(context, R.string.ele_analy_public_sharelist_id, R.string.ele_analy_share_friend);
    }

    public static void eventPublicShareCancle(Context context) {


        // Share cancel has its own shareundo id rather than a detail under the sharelist id.
        triggerEvent(context, R.string.ele_analy_public_shareundo_id, R.string.ele_analy_public_shareundo_name);
    }

    public static void eventPublicList(Context context) {


        triggerEvent(context, R.string.ele_analy_public_list_id, R.string.ele_analy_public_list_name);
    }

    public static void eventPublicCata(Context context) {


        triggerEvent(context, R.string.ele_analy_public_cata_id, R.string.ele_analy_public_cata_name);
    }

    public static void eventPublicLoad(Context context) {


        triggerEvent(context, R.string.ele_analy_public_dload_id, R.string.ele_analy_public_dload_name);
    }

    public static void eventPublicRecordContinue(Context context) {


        // Sends the same record_continue detail as eventTrainRecordContinue, but paired with the
        // public record id.
        triggerEvent(context, R.string.ele_analy_public_record_id, R.string.ele_analy_record_continue);
    }
    public static void eventPublicEva(Context context) {


        triggerEvent(context, R.string.ele_analy_public_eva_id, R.string.ele_analy_public_eva_name);
    }
    public static void eventEvaundo(Context context) {


        // eventEvaundo, eventEvaOk and eventEvaInput send public_* evaluation ids although their
        // names omit Public.
        triggerEvent(context, R.string.ele_analy_public_evaundo_id, R.string.ele_analy_public_evaundo_name);
    }
    public static void eventEvaOk(Context context) {


        triggerEvent(context, R.string.ele_analy_public_evaok_id, R.string.ele_analy_public_evaok_name);
    }

    public static void eventPublicEvastart(Context context) {


        // The resource names here read evastar, not evastart as in the method name.
        triggerEvent(context, R.string.ele_analy_public_evastar_id, R.string.ele_analy_public_evastar_name);
    }
    public static void eventEvaInput(Context context) {


        triggerEvent(context, R.string.ele_analy_public_evainput_id, R.string.ele_analy_public_evainput_name);
    }
    public static void eventPublicPlay(Context context, String value) {


        // Play detail is the caller's string; null or empty means no detail.
        triggerEvent(context, R.string.ele_analy_public_play_id,value);
    }
    public static void eventPublicSet(Context context) {


        triggerEvent(context, R.string.ele_analy_public_set_id, R.string.ele_analy_public_set_name);
    }
    public static void eventPublicFeedback(Context context) {


        triggerEvent(context, R.string.ele_analy_public_feedback_id, R.string.ele_analy_public_feedback_name);
    }

    public static void eventPublicSetItem(Context context,String value) {


        // Caller-supplied setting item text is the detail under the setitem id.
        triggerEvent(context, R.string.ele_analy_public_setitem_id, value);
    }



    //******************************学习广场：职业培训
    public static void eventTrainFliter(Context context, String value) {


        // Same pattern as eventPublicFliter, but under the train filter id.
        triggerEvent(context, R.string.ele_analy_train_fliter_id, value);
    }
    public static void eventTrainSort(Context context) {


        triggerEvent(context, R.string.ele_analy_train_sort_id, R.string.ele_analy_train_sort_name);
    }

    public static void eventTrainList(Context context) {


        // Training list, event, more, student and top helpers each map one train_* id to its
        // matching *_name detail.
        triggerEvent(context, R.string.ele_analy_train_list_id, R.string.ele_analy_train_list_name);
    }

    public static void eventTrain(Context context) {


        triggerEvent(context, R.string.ele_analy_train_event_id, R.string.ele_analy_train_event_name);
    }
    public static void eventTrainMore(Context context) {


        triggerEvent(context, R.string.ele_analy_train_more_id, R.string.ele_analy_train_more_name);
    }
    public static void eventTrainStudent(Context context) {


        triggerEvent(context, R.string.ele_analy_train_student_id, R.string.ele_analy_train_student_name);
    }
    public static void eventTrainTop(Context context) {


        triggerEvent(context, R.string.ele_analy_train_top_id, R.string.ele_analy_train_top_name);
    }
    public static void eventTrainMoreFuncSelect(Context context) {


        // eventTrainMoreFuncSelect and eventTrainMoreFuncShare send the same morefunc id; the
        // trainmenu_select or trainmenu_share detail distinguishes them.
        triggerEvent(context, R.string.ele_analy_train_morefunc_id, R.string.ele_analy_trainmenu_select);
    }
    public static void eventTrainMoreFuncShare(Context context) {


        triggerEvent(context, R.string.ele_analy_train_morefunc_id, R.string.ele_analy_trainmenu_share);
    }
    public static void eventTrainApply(Context context) {


        triggerEvent(context, R.string.ele_analy_train_apply_id, R.string.ele_analy_train_apply_name);
    }
    public static void eventTrainShareByFriendCircles(Context context) {


        // Same train sharelist id as eventTrainShareByFriends; the share_circle detail is also the
        // one the public helper sends.
        triggerEvent(context, R.string.ele_analy_train_sharelist_id,R.string. ele_analy_share_circle);
    }
    public static void eventTrainShareByFriends(Context context) {


        triggerEvent(context, R.string.ele_analy_train_sharelist_id, R.string.ele_analy_share_friend);
    }
    public static void eventTrainShareCancle(Context context) {


        // Train share cancel uses its own shareundo id, mirroring eventPublicShareCancle.
        triggerEvent(context, R.string.ele_analy_train_shareundo_id, R.string. ele_analy_train_shareundo_name);
    }
    public static void eventTrainEva(Context context) {


        // Evaluation and evaluation-check helpers use separate train ids, each with a fixed
        // detail.
        triggerEvent(context, R.string.ele_analy_train_eva_id, R.string. ele_analy_train_eva_name);
    }
    public static void eventTrainEvaCheck(Context context) {


        triggerEvent(context, R.string.ele_analy_train_evacheck_id, R.string. ele_analy_train_evacheck_name);
    }

    public static void eventTrainRecordStart(Context context) {


        // The three record helpers share train_record_id and send record_start, record_continue or
        // record_select as the detail.
        triggerEvent(context, R.string.ele_analy_train_record_id, R.string.ele_analy_record_start);
    }
    public static void eventTrainRecordContinue(Context context) {


        triggerEvent(context, R.string.ele_analy_train_record_id, R.string.ele_analy_record_continue);
    }
    public static void eventTrainRecordSelect(Context context) {


        triggerEvent(context, R.string.ele_analy_train_record_id,R.string. ele_analy_record_select);
    }
    public static void eventTrainSelectSure(Context context) {


        // ele_analy_sure and ele_analy_cancle are generic details, also sent by the career apply
        // and exam exit confirmations.
        triggerEvent(context, R.string.ele_analy_train_select_id, R.string.ele_analy_sure);
    }
    public static void eventTrainSelectCancle(Context context) {


        triggerEvent(context, R.string.ele_analy_train_select_id, R.string.ele_analy_cancle);
    }

    //******************************学习广场：职业规划
    public static void eventJobBanner(Context context) {


        // Career helpers use career_* ids; the apply confirmation below splits sure and cancel by
        // detail only.
        triggerEvent(context, R.string.ele_analy_career_banner_id, R.string.ele_analy_career_banner_name);
    }
    public static void eventJobList(Context context) {


        triggerEvent(context, R.string.ele_analy_career_list_id, R.string.ele_analy_career_list_name);
    }
    public static void eventJob(Context context) {


        triggerEvent(context, R.string.ele_analy_career_event_id, R.string.ele_analy_career_event_name);
    }

    public static void eventJobApply(Context context) {


        triggerEvent(context, R.string.ele_analy_career_apply_id, R.string.ele_analy_career_apply_name);
    }
    public static void eventJobApplySure(Context context) {


        // Sure and cancel share career_applysure_id; e.g. a cancel sends that id with the
        // ele_analy_cancle text.
        triggerEvent(context, R.string.ele_analy_career_applysure_id, R.string.ele_analy_sure);
    }
    public static void eventJobApplyCancle(Context context) {


        triggerEvent(context, R.string.ele_analy_career_applysure_id,R.string. ele_analy_cancle);
    }

    //******************************我的学习
    public static void eventMyStudy(Context context) {

        // My-study helpers; the three below that take a String use it as the detail.
        triggerEvent(context, R.string.ele_analy_my_event_id, R.string.ele_analy_my_event_name);
    }

    public static void eventMyStudyList(Context context) {


        triggerEvent(context, R.string.ele_analy_my_list_id, R.string.ele_analy_my_list_name);
    }
    public static void eventMyStudyFunc(Context context, String value) {


        // Function text from the caller; null or empty sends the event without detail.
        triggerEvent(context, R.string.ele_analy_my_func_id, value);
    }

    public static void eventMyStudyTab(Context context, String value) {


        // Tab text from the caller, handled the same way under my_tab_id.
        triggerEvent(context, R.string.ele_analy_my_tab_id, value);
    }
    public static void eventMyCourse(Context context, String value) {



        // Course value from the caller under my_course_id.
        triggerEvent(context, R.string.ele_analy_my_course_id, value);
    }

    //******************************用户考试2
    public static void eventExamList(Context context) {


        // Exam helpers from here each resolve a fixed exam_* id and detail unless noted.
        triggerEvent(context, R.string.ele_analy_exam_list_id, R.string.ele_analy_exam_list_name);
    }
    public static void eventExamEnter(Context context) {


        triggerEvent(context, R.string.ele_analy_exam_enter_id, R.string.ele_analy_exam_enter_name);
    }

    public static void eventExamCard(Context context) {


        triggerEvent(context, R.string.ele_analy_exam_card_id, R.string.ele_analy_exam_card_name);
    }

    public static void eventExamSelect(Context context) {


        triggerEvent(context, R.string.ele_analy_exam_select_id, R.string.ele_analy_exam_select_name);
    }
    public static void eventExamDone(Context context) {


        triggerEvent(context, R.string.ele_analy_exam_done_id, R.string.ele_analy_exam_done_name);
    }
    public static void eventExamExit(Context context) {


        // eventExamExit and eventExamExitCancle share exam_exit_id and differ only by the sure or
        // cancle detail.
        triggerEvent(context, R.string.ele_analy_exam_exit_id, R.string.ele_analy_sure);
    }
    public static void eventExamExitCancle(Context context) {


        triggerEvent(context, R.string.ele_analy_exam_exit_id, R.string.ele_analy_cancle);
    }
    public static void eventExamScore(Context context) {


        // Three score helpers share exam_score_id; their details are score_name, score_close and
        // score_reexam.
        triggerEvent(context, R.string.ele_analy_exam_score_id, R.string.ele_analy_exam_score_name);
    }
    public static void eventExamScoreClose(Context context) {


        triggerEvent(context, R.string.ele_analy_exam_score_id,R.string. ele_analy_exam_score_close);
    }
    public static void eventExamScoreReExam(Context context) {


        triggerEvent(context, R.string.ele_analy_exam_score_id, R.string.ele_analy_exam_score_reexam);
    }
    //******************************用户考试2万能
    public static void eventExce(Context context, String value) {


        // Practice event whose detail is wholly caller-defined; the exce helpers after it use
        // fixed resources.
        triggerEvent(context, R.string.ele_analy_exce_id, value);
    }
    //******************************用户考试2万能
    public static void eventExceCard(Context context) {


        // Pairs the exce card id with the exam card detail resource, so that detail text is shared
        // with eventExamCard.
        triggerEvent(context, R.string.ele_analy_exce_card_id, R.string.ele_analy_exam_card_name);
    }
    public static void eventExceCardSub(Context context) {


        triggerEvent(context, R.string.ele_analy_exce_cardsub_id, R.string.ele_analy_exce_cardsub_name);
    }
    public static void eventExceSubmit2(Context context) {


        triggerEvent(context, R.string.ele_analy_exce_submit2_id, R.string.ele_analy_exce_submit2_name);
    }
    public static void eventExceScoreRedo(Context context) {


        // eventExceScoreRedo and eventExceScoreJiexi share exce_score_id, sending exce_score_redo
        // or exce_score_anaredo as the detail.
        triggerEvent(context, R.string.ele_analy_exce_score_id, R.string.ele_analy_exce_score_redo);
    }
    public static void eventExceScoreJiexi(Context context) {


        triggerEvent(context, R.string.ele_analy_exce_score_id, R.string.ele_analy_exce_score_anaredo);
    }

    public static void eventExceRedo(Context context) {


        triggerEvent(context, R.string.ele_analy_exce_redo_id, R.string.ele_analy_exce_redo_name);
    }
    public static void eventExceAnaCard(Context context) {


        triggerEvent(context, R.string.ele_analy_exce_anacard_id, R.string.ele_analy_exce_anacard_name);
    }
    public static void eventExceAnaRedo(Context context) {


        // Uses the exce_ans_anaredo resources, separate from the exce_score_anaredo detail above.
        triggerEvent(context, R.string.ele_analy_exce_ans_anaredo_id, R.string.ele_analy_exce_ans_anaredo_name);
    }
    public static void eventExamAnswer(Context context) {


        triggerEvent(context, R.string.ele_analy_exam_answer_id, R.string.ele_analy_exam_answer_name);
    }
    public static void eventExamTop(Context context) {


        triggerEvent(context, R.string.ele_analy_exam_top_id, R.string.ele_analy_exam_top_name);
    }
    public static void eventExamScoreAnswer(Context context) {


        // The exam answer, scoreanswer, learn, top and scoretop helpers each have their own id and
        // fixed detail.
        triggerEvent(context, R.string.ele_analy_exam_scoreanswer_id, R.string.ele_analy_exam_scoreanswer_name);
    }
    public static void eventExamLearn(Context context) {


        triggerEvent(context, R.string.ele_analy_exam_learn_id, R.string.ele_analy_exam_learn_name);
    }
    public static void eventExamScoretop(Context context) {


        triggerEvent(context, R.string.ele_analy_exam_scoretop_id, R.string.ele_analy_exam_scoretop_name);
    }
    public static void eventRecommendTagValue(Context context, String value) {
        // Caller's value under recommend_category_id; distinct from eventRecommendTag, which sends
        // recommend_tag_id.
        triggerEvent(context, R.string.ele_analy_recommend_category_id, value);
    }

    public static void eventMyTop(Context context) {


        // The my_top helpers use three distinct ids; only eventMyTopDay takes a caller string.
        triggerEvent(context, R.string.ele_analy_my_top_id, R.string.ele_analy_my_top_name);
    }
    public static void eventMyTopBack(Context context) {


        triggerEvent(context, R.string.ele_analy_my_top_back_id, R.string.ele_analy_my_top_back_name);
    }
    public static void eventMyTopDay(Context context,String Value) {


        // Caller's day value is the detail; as in every String helper, null or empty omits
        // operate_param_map_value.
        triggerEvent(context, R.string.ele_analy_my_top_day_id, Value);
    }

}
