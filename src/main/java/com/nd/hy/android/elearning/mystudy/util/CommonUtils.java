/*
 * Turns "my study" records into LearningUnit card models. convertData handles study units and
 * convertRegistrationData handles registrations. Each card carries the type, title, cover, status,
 * two JSON extras and three positional command strings: a main entry URI, a resume entry URI and a
 * list-position tag. The private helpers choose a URI prefix by type, either a fixed string or one
 * read from ModuleCallFactory's facade, and append the id to it. Card labels come from string
 * resources read through AppContextUtil's context.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.text.TextUtils;

import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.module.DisplayInfoVo;
import com.nd.hy.android.elearning.mystudy.module.Registration;
import com.nd.hy.android.elearning.mystudy.module.UserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.util.policy.ModuleCallFactory;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.imapp.fix.Hack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so every method works only on its arguments; the static converters are the entry
 * points.
 */
public class CommonUtils {
    /**
     * 转换UserStudyUnitsVo为LearningUnit
     *
     * @param dataList             待转化的数据列表
     * @param isTrainAndSpecialty  是否为培训认证页数据转换
     * @param isOrgAndZy           是否为机构公开课和专业课数据
     * @param isBusinessAndOffLine 是否为企业机构课程和面授必修课
     */
    public static List<LearningUnit> convertData(List<UserStudyUnitVo> dataList, boolean isTrainAndSpecialty, boolean isOrgAndZy, boolean isBusinessAndOffLine) {
        // Builds one LearningUnit per input element, in input order, so the output list has the
        // same size and positions as dataList. The unit type decides which branch fills cmp1 and
        // cmp2. The status decides the tag and the shown status.
        List<LearningUnit> dataArray = new ArrayList<>();
        for (UserStudyUnitVo unitData : dataList) {
            // If the unit has no type of its own, the type from DisplayInfoVo is used instead.
            // Every type check below uses this resolved value, except the isOrgAndZy label check.
            String unitType = unitData.getUnitType();
            //如果没有从数据中解析到unitType，则从displayInfoVo里面取
            if (TextUtils.isEmpty(unitType) && unitData.getDisplayInfoVo() != null) {
                unitType = unitData.getDisplayInfoVo().getType();
            }
            String unitId = unitData.getUnitId();
            double hadPeriod = unitData.getHadPeriod();
            String beginTime = "";
            String endTime = "";
            String cmp1 = "";
            String cmp2 = "";
            String description = "";
            // Hours are shown with at most two decimals; for example 2.0 becomes "2" and 2.456
            // becomes "2.46".
            String formatHadPeriod = formatDecimal(hadPeriod);
            int status = unitData.getStatus();
            int progress = unitData.getProgress();
            Map<String, Object> extra = unitData.getExtra();
            // Swaps null for an empty map so the later get calls and mapToExtraJson can use it
            // without null checks; such a unit then gets "{}" as its first extra.
            if (extra == null) {
                extra = new HashMap<>();
            }
            // For course-like types, status 2 gets only a detail entry. Status 0 or 1 also gets a
            // resume entry. Any other status leaves both entries empty.
            if ("auxo-train".equals(unitType) || "open-course".equals(unitType)
                    || "opencourse_2".equals(unitType) || "business_course".equals(unitType)
                    || "offline_course".equals(unitType)) {
                if (status == 2) {
                    cmp1 = getCmpOfStudyDetail(unitType, unitId);
                } else if (status == 0 || status == 1) {
                    cmp1 = getCmpOfStudyDetail(unitType, unitId);
                    if ("auxo-train".equals(unitType)) {
                        // Values read from extra are cast to String, so each one must be a String
                        // or absent, or the cast throws.
                        String lastStudyCourseId = (String) extra.get("last_study_course_id");
                        if (!TextUtils.isEmpty(lastStudyCourseId)) {
                            cmp2 = getCmpOfToLastCourse(unitType, lastStudyCourseId);
                        } else {
                            // When there is no last-studied id, the resume entry repeats the
                            // detail entry, so the second command is never empty on this path.
                            cmp2 = cmp1;
                        }
                    } else if ("open-course".equals(unitType) || "offline_course".equals(unitType)
                            || "business_course".equals(unitType) || "opencourse_2".equals(unitType)) {
                        String lastStudyCourseId = (String) extra.get("last_study_resource_id");
                        if (!TextUtils.isEmpty(lastStudyCourseId)) {
                            cmp2 = getCmpOfToLastCourse(unitType, unitId);
                        } else {
                            cmp2 = cmp1;
                        }
                    }
                }
            } else if (CommonUtils.isExam(unitType)) {
                cmp1 = getExamCmpByUnitType(unitType, unitId);
            } else if ("auxo-specialty".equals(unitType)) {
                // A specialty unit builds its entries only when display info exists. The detail
                // URI also needs a non-empty node_id, otherwise cmp1 stays "" and the else branch
                // copies that empty value into cmp2.
                DisplayInfoVo displayInfoVo = unitData.getDisplayInfoVo();
                if (displayInfoVo != null) {
                    Map<String, Object> extraInfo = displayInfoVo.getExtra() != null ? displayInfoVo.getExtra() : new HashMap<String, Object>();
                    String nodeId = (String) extraInfo.get("node_id");
                    String startYear = (String) extraInfo.get("start_year");
                    if (!TextUtils.isEmpty(nodeId)) {
                        cmp1 = "cmp://com.nd.sdp.component.ele-specialty-course/detail?specialtyId=" + nodeId +
                                "&startYear=" + startYear;
                    }
                    String lastStudyId = (String) extra.get("last_study_resource_id");
                    if (!TextUtils.isEmpty(lastStudyId)) {
                        cmp2 = getCmpOfToLastCourse(unitType, (String) extra.get("last_study_course_id"));
                    } else {
                        cmp2 = cmp1;
                    }
                }
            } else if ("plan".equals(unitType)) {
                // A plan always gets a detail URI built from its unit id, then follows the same
                // resume rule as a specialty.
                cmp1 = "cmp://com.nd.sdp.component.ele-specialty-course/detail?planId=" + unitData.getUnitId();
                String lastStudyId = (String) extra.get("last_study_resource_id");
                if (!TextUtils.isEmpty(lastStudyId)) {
                    cmp2 = getCmpOfToLastCourse(unitType, (String) extra.get("last_study_course_id"));
                } else {
                    cmp2 = cmp1;
                }
            } else if ("mooc-gradecourse".equals(unitType)) {
                // The MOOC course id and name come only from display info. Without display info
                // both stay "" and the URI still gets built, with empty parameters.
                String courseName = "";
                String courseId = "";
                DisplayInfoVo displayInfoVo = unitData.getDisplayInfoVo();
                if (displayInfoVo != null) {
                    courseName = displayInfoVo.getTitle();
                    description = displayInfoVo.getDescription();
                    Map<String, Object> extraInfo = displayInfoVo.getExtra();
                    if (extraInfo != null) {
                        courseId = (String) extraInfo.get("gradecourse_id");
                    }
                }
                 cmp1 = "cmp://com.nd.sdp.component.elearn-mooc/mooc_course_study?course_id=" +
                        courseId + "&course_name=" + courseName;
            } else if ("mooc-exam".equals(unitType) || "mooc-exercise".equals(unitType)) {
                // The exam_type parameter is "1" for mooc-exam and "0" for mooc-exercise. This is
                // the only branch that fills beginTime and endTime.
                String type = "";
                if ("mooc-exam".equals(unitType)) {
                    type = "1";
                } else if ("mooc-exercise".equals(unitType)) {
                    type = "0";
                }
                String examId = "";
                DisplayInfoVo displayInfoVo = unitData.getDisplayInfoVo();
                if (displayInfoVo != null) {
                    Map<String, Object> extraInfo = displayInfoVo.getExtra();
                    if (extraInfo != null) {
                        examId = (String) extraInfo.get("exam_id");
                    }
                    beginTime = displayInfoVo.getStartTime();
                    endTime = displayInfoVo.getEndTime();
                }
                cmp1 = "cmp://com.nd.sdp.component.elearn-exam/eleexamdetails?exam_id=" +
                        examId + "&exam_type=" + type;
            } else if ("barrier".equals(unitType)) {
                // The barrier URI passes the project id, the title and two fixed exam page URIs as
                // query parameters. The title is taken from display info, or left "" when there is
                // none.
                String name = "";
                DisplayInfoVo displayInfoVo= unitData.getDisplayInfoVo();
                if (displayInfoVo != null) {
                    name = displayInfoVo.getTitle();
                }
                String projectId = unitData.getUnitId();
                cmp1 = "cmp://com.nd.sdp.component.barrier/barrier_items?barrier_project_id=" +
                        projectId + "&barrier_project_name=" + name + "&exam_page=" +
                        "cmp://com.nd.hy.e-exam/exam_response" + "&exam_analyse_page=" +
                        "cmp://com.nd.hy.e-exam/exam_analyse";
            }
            String learningRecord = "";
            // The third command is "learning,<index>" for units not yet finished (status other
            // than 2) and only outside the training/specialty page. indexOf returns the first
            // equal element, so equal units share that index.
            if (status != 2 && !isTrainAndSpecialty) {
                learningRecord = "learning," + dataList.indexOf(unitData);
            }

            // Starts as an empty map, but becomes whatever display info returns, which may be
            // null. mapToExtraJson turns null into "{}".
            Map<String, Object> displayExtra = new HashMap<>();
            String title = "";
            String cover = "";
            DisplayInfoVo displayInfoVo = unitData.getDisplayInfoVo();
            if (displayInfoVo != null) {
                title = displayInfoVo.getTitle();
                cover = displayInfoVo.getCoverUrl();
                displayExtra = displayInfoVo.getExtra();
            }

            // Runs after the URIs and the tag are chosen, so those still saw the original status.
            // Only the displayed status turns 0 into 1, and exam types keep 0.
            if (status == 0 && !CommonUtils.isExam(unitType)) {
                status = 1;
            }
            LearningUnit.Builder builder = new LearningUnit.Builder();
            // The isOrgAndZy check runs first, so when both flags are true only the
            // org/major-course label and hidden tag background apply.
            if (isOrgAndZy) {
                String customType = "";
                // Checks the raw getUnitType(), not the resolved unitType. A type taken only from
                // display info therefore falls to the context-id check. If there is no context id,
                // customType stays "".
                if ("open-course".equals(unitData.getUnitType()) || "opencourse_2".equals(unitData.getUnitType())) {
                    customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), AppContextUtil.getContext().getString(R.string.ele_mystudy_public_course));
                } else {
                    //针对机构课中专业课的表示
                    if (unitData.getDisplayInfoVo() != null && unitData.getDisplayInfoVo().getContextId() != null) {
                        if (unitData.getDisplayInfoVo().getContextId().contains("auxo-train")) {
                            customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), AppContextUtil.getContext().getString(R.string.ele_mystudy_train_auth));
                        } else if (unitData.getDisplayInfoVo().getContextId().contains("auxo-specialty")) {
                            customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), AppContextUtil.getContext().getString(R.string.ele_mystudy_specialty));
                        } else {
                            customType = String.format(AppContextUtil.getContext().getString(R.string.ele_mystudy_coure_form), "");
                        }
                    }
                }
                // The tag background is hidden for every org/major-course card, including ones
                // whose customType stayed empty.
                builder.setTagBgInvisible(true);
                builder.setCustomType(customType);
            } else if (isBusinessAndOffLine) {
                // Only public courses get the required-course corner text; every other type gets
                // "". Offline courses also get their own type label.
                if ("opencourse_2".equals(unitType) || "open-course".equals(unitType)) {
                    String topRight = AppContextUtil.getContext().getString(R.string.ele_mystudy_course_required);
                    builder.setTopRightText(topRight);
                } else {
                    builder.setTopRightText("");
                }
                if ("offline_course".equals(unitType)) {
                    builder.setCustomType(AppContextUtil.getContext().getString(R.string.ele_mystudy_offline_course));
                }
            }
            // The order of the extras and commands is positional: unit extra, then display extra;
            // then cmp1, cmp2, learningRecord. Empty strings are still added so the positions stay
            // fixed.
            LearningUnit data = builder.setUnitType(unitType).setTitle(title)
                    .setCover(cover).setProgress(progress)
                    .setBeginTime(beginTime).setEndTime(endTime)
                    .setHadPeriod(formatHadPeriod).setStatus(status)
                    .setDescription(description)
                    .addExtra(mapToExtraJson(extra)).addExtra(mapToExtraJson(displayExtra))
                    .addCmd(cmp1).addCmd(cmp2).addCmd(learningRecord).createLearningUnit();
            dataArray.add(data);

        }
        return dataArray;
    }

    /**
     * Builds review cards. Each one gets status 3, an empty resume command, an empty first extra
     * and the tag "review,<index>", where index is the first matching position in dataList.
     */
    public static List<LearningUnit> convertRegistrationData(List<Registration> dataList) {
        List<LearningUnit> dataArray = new ArrayList<>();
        for (Registration data : dataList) {
            String subCourse = "";
            // Picks only the main entry, by object type. Exams reuse the exam preparation URIs,
            // and a training registration opens certification rather than study detail. Types that
            // no branch matches keep "".
            if (CommonUtils.isExam(data.getObjectType())) {
                subCourse = getExamCmpByUnitType(data.getObjectType(), data.getUnitId());
            } else if ("auxo-train".equals(data.getObjectType())) {
                subCourse = "cmp://com.nd.elearning.train/etraincert?trainId=" + data.getUnitId();
            } else if ("auxo-specialty".equals(data.getObjectType())) {
                DisplayInfoVo displayInfoVo = data.getDisplayInfoVo();
                if (displayInfoVo != null) {
                    Map<String, Object> extraInfo = displayInfoVo.getExtra() != null ? displayInfoVo.getExtra() : new HashMap<String, Object>();
                    String nodeId = (String) extraInfo.get("node_id");
                    String startYear = (String) extraInfo.get("start_year");
                    if (!TextUtils.isEmpty(nodeId)) {
                        subCourse = "cmp://com.nd.sdp.component.ele-specialty-course/detail?specialtyId=" + nodeId
                                + "&startYear=" + startYear;
                    }
                }
            } else if ("open-course".equals(data.getObjectType())
                    || "business_course".equals(data.getObjectType())) {
                subCourse = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + data.getUnitId();
            }
            String learningRecord = "review," + dataList.indexOf(data);

            Map<String, Object> displayExtra = new HashMap<>();
            String title = "";
            String cover = "";
            DisplayInfoVo displayInfoVo = data.getDisplayInfoVo();
            if (displayInfoVo != null) {
                title = displayInfoVo.getTitle();
                cover = displayInfoVo.getCoverUrl();
                displayExtra = displayInfoVo.getExtra();
            }
            // The label comes from getCustomType, not getObjectType, and only training and
            // public-course values get one; any other value leaves it "".
            String customType = "";
            if ("auxo-train".equals(data.getCustomType())) {
                customType = AppContextUtil.getString(R.string.ele_mystudy_train_auth);
            } else if ("open-course".equals(data.getCustomType())) {
                customType = AppContextUtil.getString(R.string.ele_mystudy_public_course);
            }
            LearningUnit debugData = new LearningUnit.Builder().setUnitId(data.getUnitId()).setUnitType(data.getObjectType())
                    .setTitle(title).setCustomType(customType)
                    .setCover(cover).setStatus(3)
                    .addExtra(mapToExtraJson(new HashMap<String, Object>())).addExtra(mapToExtraJson(displayExtra))
                    .addCmd(subCourse).addCmd("").addCmd(learningRecord).createLearningUnit();
            dataArray.add(debugData);
        }
        return dataArray;
    }

    /**
     * 获取对应单元类型的学习详情的入口
     */
    private static String getCmpOfStudyDetail(String unitType, String unitId) {
        // Picks a non-autoplay entry prefix by type, then appends the id. For example
        // "opencourse_2" with id "c1" gives the businesscourse URI ending
        // "auto_play=false&course_id=c1". An empty or unknown type yields just the id. An empty id
        // yields just the prefix.
        String cmp = "";
        if (!TextUtils.isEmpty(unitType)) {
            if (unitType.equals("auxo-train")) {
                cmp = ModuleCallFactory.getMyStudyFacade().getTrainCertification().getCmpUri();
            } else if (unitType.equals("open-course")
                    || unitType.equals("business_course")) {
                cmp = ModuleCallFactory.getMyStudyFacade().getCourseStudy(false).getCmpUri();
            } else if (unitType.equals("exam")) {
                cmp = ModuleCallFactory.getMyStudyFacade().getExamReady().getCmpUri();
            } else if (unitType.equals("opencourse_2")) {
                cmp = "cmp://com.nd.sdp.component.elearning-businesscourse/course?auto_play=false&course_id=";
            } else if (unitType.equals("offline_course")) {
                cmp = "cmp://com.nd.sdp.component.elearning-businesscourse/offline_course?auto_play=false&course_id=";
            }
        }
        // The facade URIs get the id appended directly with no separator, so each one must already
        // end where an id can follow.
        if (!TextUtils.isEmpty(unitId)) {
            cmp += unitId;
        }
        return cmp;
    }

    /**
     * 根据unitType获取直接跳转到上次学习课程的内容页
     */
    private static String getCmpOfToLastCourse(String unitType, String unitId) {
        // Builds the same kind of entry as getCmpOfStudyDetail, but for resuming: training,
        // courses, specialties and plans all use the course-study URI built with true. Business
        // and offline courses use auto_play=true. The same empty-type and empty-id rules apply.
        String cmp = "";
        if (!TextUtils.isEmpty(unitType)) {
            if (unitType.equals("auxo-train")) {
                cmp = ModuleCallFactory.getMyStudyFacade().getCourseStudy(true).getCmpUri();
            } else if (unitType.equals("open-course")
                    || unitType.equals("business_course")
                    || unitType.equals("auxo-specialty")
                    || "plan".equals(unitType)) {
                cmp = ModuleCallFactory.getMyStudyFacade().getCourseStudy(true).getCmpUri();
            } else if (unitType.equals("opencourse_2")) {
                cmp = "cmp://com.nd.sdp.component.elearning-businesscourse/course?auto_play=true&course_id=";
            } else if (unitType.equals("offline_course")) {
                cmp = "cmp://com.nd.sdp.component.elearning-businesscourse/offline_course?auto_play=true&course_id=";
            }
        }
        if (!TextUtils.isEmpty(unitId)) {
            cmp += unitId;
        }
        return cmp;
    }

    /**
     * 判断一个列表是否可以分页加载页面
     *
     * @param dataSize 服务器返回数据条数
     * @param pageSize 每页请求数据条数
     * @return true:可以分页加载
     */
    public static boolean isCanPage(int dataSize, int pageSize) {
        // Strictly greater: with 20 items returned and a page size of 20 this gives false; with 21
        // it gives true.
        return dataSize > pageSize;
    }

    /**
     * 将map对象转化为String对象
     *
     * @param extraMap extras的键值对
     */
    private static String mapToExtraJson(Map<String, Object> extraMap) {
        // A null map gives "{}". Otherwise each entry becomes a top-level JSON member under the
        // same key.
        JSONObject jsonObject = new JSONObject();
        if (extraMap != null) {
            for (String key : extraMap.keySet()) {
                // The catch is inside the loop, so a key whose put throws JSONException is only
                // logged and skipped; the remaining keys are still written.
                try {
                    jsonObject.put(key, extraMap.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject.toString();
    }

    /**
     * 判断是否是试卷
     */
    public static boolean isExam(String unitType) {
        // Seven type strings count as exams. Null or any other string gives false, because equals
        // is called on the literal.
        return "standard_exam".equals(unitType)
                || "custom_exam".equals(unitType)
                || "exercise".equals(unitType)
                || "competition".equals(unitType)
                || "exam".equals(unitType)
                || "online_exam".equals(unitType)
                || "offline_exam".equals(unitType);
    }

    /**
     * 根据unitType获取对应试卷类型的学习入口
     */
    public static String getExamCmpByUnitType(String unitType, String unitId) {
        // Every exam type that isExam accepts gets a matching URI. Any other type returns "", and
        // unitId is appended as given, even when empty.
        String cmp = "";
        if ("exam".equals(unitType)
                || "standard_exam".equals(unitType)
                || "custom_exam".equals(unitType)) {
            cmp = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + unitId;
        } else if ("competition".equals(unitType)) {
            cmp = "cmp://com.nd.elearning.exam-center/competition_prepare?exam_id=" + unitId;
        } else if ("exercise".equals(unitType)) {
            cmp = "cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id=" + unitId;
        } else if ("online_exam".equals(unitType) ){
            cmp = "cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=" + unitId;
        } else if ("offline_exam".equals(unitType)) {
            cmp = "cmp://com.nd.sdp.component.elearning-exam-player/offline_exam?offline_exam_id=" + unitId;
        }

        return cmp;
    }

    /**
     * 格式化为最多两位小数
     */
    public static String formatDecimal(double decimal) {
        // The pattern keeps at most two fraction digits and drops trailing zeros, so 1.50 becomes
        // "1.5". The decimal separator follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(decimal);
    }

    /**
     * Boolean.FALSE unboxes to false, so the print inside never runs and the constructor has no
     * visible effect.
     */
    public CommonUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
