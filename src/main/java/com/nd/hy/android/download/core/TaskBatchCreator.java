/*
 * Builds several download tasks, with their repositories and resources, and saves them in one
 * database transaction. Each batch is staged in temp fields: addTask sets the task, addRepository
 * sets its single repository, and addResource appends resources. addBatch then moves them into
 * collections keyed by the task's position. commit saves each task and then links its repository
 * and resources to it, and the transaction is rolled back if any save throws.
 */
package com.nd.hy.android.download.core;

import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskBatchCreator {
    private static final String TAG = TaskBatchCreator.class.getSimpleName();
    /**
     * Staging fields for the batch in progress. addBatch clears the repository and resources but
     * leaves tempTask set.
     */
    private DownloadTask tempTask;
    private  ResourceRepository tempRepository;
    private  List<DownloadResource> tempResources;

    private List<DownloadTask> tasks;
    /**
     * Both maps are keyed by the task's index in tasks, which is the index commit walks; a batch
     * with no repository or no resources simply has no entry.
     */
    private Map<Integer, ResourceRepository> repositoriesByTask;
    private Map<Integer, List<DownloadResource>> resourcesByTask;

    public TaskBatchCreator(){
        tasks = new ArrayList<>();
        repositoriesByTask = new HashMap<>();
        resourcesByTask = new HashMap<>();
    }
    public static TaskBatchCreator creator(){
        return new TaskBatchCreator();
    }

    public TaskBatchCreator addCompleteTask(String title, String description, long filesize, String extraData){
        // A complete task is recorded at 100 percent with STATUS_COMPLETED and no error.
        return addTask(title, description, filesize,
                100, DownloadStatus.STATUS_COMPLETED, null, extraData);
    }
    public TaskBatchCreator addTask(
      String title, String description, long fileSize, int percent, DownloadStatus status,
      String error, String extraData){
        // Each call replaces the staged task, so a task not followed by addBatch is dropped.
        tempTask = new DownloadTask();
        tempTask.setTitle(title);
        tempTask.setDescription(description);
        tempTask.setFileSize(fileSize);
        tempTask.setProgress(percent);
        tempTask.setStatus(status);
        tempTask.setError(error);
        tempTask.setExtraData(extraData);

        return this;
    }

    public TaskBatchCreator addConsumedRepository(String name, String uri, String extraData){
        // Marks the repository as consumed by passing true for consume.
        return addRepository(name, uri, true, extraData);
    }
    public TaskBatchCreator addRepository(String name, String uri, boolean consume, String extraData){
        // addBatch() clears tempRepository, so each batch that needs a repository calls
        // addRepository again.
        tempRepository = new ResourceRepository();
        tempRepository.setName(name);
        tempRepository.setUri(uri);
        tempRepository.setConsume(consume);
        tempRepository.setExtraData(extraData);

        return this;
    }

    public TaskBatchCreator addCompleteResource(String uri, String localPath, String title, long fileSize, String contentType, String extraData){
        return addResource(uri, localPath, title, fileSize, contentType,
                100, DownloadStatus.STATUS_COMPLETED, extraData);
    }

    public TaskBatchCreator addResource(String uri, String localPath, String title, long fileSize, String contentType,
                    int percent, DownloadStatus status, String extraData){
        DownloadResource resource = new DownloadResource();
        resource.setUri(uri);
        resource.setLocalPath(localPath);
        resource.setTitle(title);
        resource.setFileSize(fileSize);
        resource.setContentType(contentType);

        resource.setProgress(percent);
        resource.setStatus(status);
        resource.setExtraData(extraData);

        // The list is created lazily, so a batch without addResource stores no resource entry.
        // Resources keep being appended to the same list until addBatch takes it.
        if(tempResources == null){
            tempResources = new ArrayList<>();
        }

        tempResources.add(resource);

        return this;
    }

    public TaskBatchCreator addBatch(){
        if(tempTask != null){
            tasks.add(tempTask);
            if(tempRepository != null){
                // tasks.size() - 1 is the index just given to this task. For example, the third
                // successful addBatch stores its repository and resources under index 2.
                repositoriesByTask.put(tasks.size() - 1, tempRepository);
                tempRepository = null;
            }else{
                Log.i(TAG, "tempRepository is null");
            }
            if(tempResources != null){
                resourcesByTask.put(tasks.size() - 1, tempResources);
                tempResources = null;
            }else{
                Log.w(TAG, "tempResources is null");
            }
        }else{
            // With no staged task, nothing is added, and any staged repository or resources carry
            // over to the next batch.
            Log.w(TAG, "tempTask is null");
        }

        return this;
    }

    public void commit(){

        // Every save shares one transaction. setTransactionSuccessful is reached only if all saves
        // return normally, so endTransaction in finally either commits them all or rolls them all
        // back.
        ActiveAndroid.beginTransaction();
        try{

            for(int index = 0; index < tasks.size(); index++){
                /*保存任务*/
                DownloadTask task = tasks.get(index);
                // The task is saved before its repository and resources, which are then linked to
                // it through setDownloadTask.
                task.save();

                /*保存仓库*/
                ResourceRepository repository = repositoriesByTask.get(index);
                if(repository != null){
                    repository.setDownloadTask(task);
                    repository.save();
                }
                /*保存资源*/
                List<DownloadResource> resources = resourcesByTask.get(index);
                if(resources != null){
                    for(DownloadResource resource : resources){
                        resource.setDownloadTask(task);
                        resource.save();
                    }
                }
            }

            ActiveAndroid.setTransactionSuccessful();
        }finally {

            ActiveAndroid.endTransaction();
        }

    }
}
