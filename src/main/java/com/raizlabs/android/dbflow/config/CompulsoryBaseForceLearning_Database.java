/*
 * Registers the ten tables of the database named "ForceLearning" with DBFlow. The constructor
 * first ties each model class to this definition in the shared holder. It then records each one
 * three ways: in the model list, by table name, and with a generated adapter built from the same
 * holder and definition. The getters fix the database's settings: version 1, kept on disk, with
 * foreign-key support, backup and consistency checks all off.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.elearning.compulsory.data.model.CommonTask;
import com.nd.hy.android.elearning.compulsory.data.model.CommonTask_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.CompulsoryBase;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource_Adapter;

public final class CompulsoryBaseForceLearning_Database extends DatabaseDefinition {

    public CompulsoryBaseForceLearning_Database(DatabaseHolder holder) {
        // Mapping each model class to this definition in the holder lets a lookup that starts from
        // a model class reach this database.
        holder.putDatabaseForTable(TaskRank.class, this);
        holder.putDatabaseForTable(RankReportInfo.class, this);
        holder.putDatabaseForTable(CommonTask.class, this);
        holder.putDatabaseForTable(TaskDetailInfo.class, this);
        holder.putDatabaseForTable(StudyStat.class, this);
        holder.putDatabaseForTable(StudyTaskInfo.class, this);
        holder.putDatabaseForTable(TaskResource.class, this);
        holder.putDatabaseForTable(RankChangeinfo.class, this);
        holder.putDatabaseForTable(RecommendsBannerItem.class, this);
        holder.putDatabaseForTable(StudyLog.class, this);

        // Every table gets the same three entries in the same order, so adding a model means
        // adding all three plus its holder mapping above.
        models.add(TaskRank.class);
        // Each table name is the model's simple class name, so the name string maps back to
        // exactly that class.
        modelTableNamesMap.put("TaskRank", TaskRank.class);
        // Each adapter is built from the holder and this definition, the same pair for every
        // table.
        modelAdapterMap.put(TaskRank.class, new TaskRank_Adapter(holder, this));
        models.add(RankReportInfo.class);
        modelTableNamesMap.put("RankReportInfo", RankReportInfo.class);
        modelAdapterMap.put(RankReportInfo.class, new RankReportInfo_Adapter(holder, this));
        models.add(CommonTask.class);
        modelTableNamesMap.put("CommonTask", CommonTask.class);
        modelAdapterMap.put(CommonTask.class, new CommonTask_Adapter(holder, this));
        models.add(TaskDetailInfo.class);
        modelTableNamesMap.put("TaskDetailInfo", TaskDetailInfo.class);
        modelAdapterMap.put(TaskDetailInfo.class, new TaskDetailInfo_Adapter(holder, this));
        models.add(StudyStat.class);
        modelTableNamesMap.put("StudyStat", StudyStat.class);
        modelAdapterMap.put(StudyStat.class, new StudyStat_Adapter(holder, this));
        models.add(StudyTaskInfo.class);
        modelTableNamesMap.put("StudyTaskInfo", StudyTaskInfo.class);
        modelAdapterMap.put(StudyTaskInfo.class, new StudyTaskInfo_Adapter(holder, this));
        models.add(TaskResource.class);
        modelTableNamesMap.put("TaskResource", TaskResource.class);
        modelAdapterMap.put(TaskResource.class, new TaskResource_Adapter(holder, this));
        models.add(RankChangeinfo.class);
        modelTableNamesMap.put("RankChangeinfo", RankChangeinfo.class);
        modelAdapterMap.put(RankChangeinfo.class, new RankChangeinfo_Adapter(holder, this));
        models.add(RecommendsBannerItem.class);
        modelTableNamesMap.put("RecommendsBannerItem", RecommendsBannerItem.class);
        modelAdapterMap.put(RecommendsBannerItem.class, new RecommendsBannerItem_Adapter(holder, this));
        models.add(StudyLog.class);
        modelTableNamesMap.put("StudyLog", StudyLog.class);
        modelAdapterMap.put(StudyLog.class, new StudyLog_Adapter(holder, this));

    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        // CompulsoryBase is the class this definition is associated with, separate from the ten
        // table models.
        return CompulsoryBase.class;
    }

    @Override
    public final boolean isForeignKeysSupported() {
        // Returning false leaves SQLite foreign-key enforcement off for this database.
        return false;
    }

    @Override
    public final boolean isInMemory() {
        // False keeps the data in storage instead of in memory only, so it outlives the process.
        return false;
    }

    @Override
    public final boolean backupEnabled() {
        return false;
    }

    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    @Override
    public final int getDatabaseVersion() {
        // SQLite compares this number with the version already stored to decide whether an upgrade
        // runs, so schema changes need a higher value.
        return 1;
    }

    @Override
    public final String getDatabaseName() {
        // Changing this name would open a different database and leave existing data under the old
        // name.
        return "ForceLearning";
    }
}
