package com.nd.erp.todo.provider;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.erp.todo.ERPTodoComponent;
import com.nd.erp.todo.R;
import com.nd.erp.todo.entity.TaskItem;
import com.nd.erp.todo.entity.TaskSearchResult;
import com.nd.erp.todo.view.ToDoDetail;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import http.HTTPException;
import http.raw.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 搜索任务
 */
public class TaskSearchProvider implements ISearchProvider<TaskItem> {

    /**
     * Formats each item's date as year-month-day for the date column.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Last searched keyword, written when the search Observable is subscribed and read by
     * onBindViewHolder for highlighting; empty until the first search runs.
     */
    private String keyWord = "";

    public TaskSearchProvider() {
    }

    @Override
    public int getItemViewType(TaskItem item) {
        // Every item uses one layout, so onCreateViewHolder ignores the viewType it receives.
        return 0;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.NET;
    }

    @Override
    public View getSearchNoneView(ViewGroup parent, String keyword) {
        // Supplies no view of its own for an empty result.
        return null;
    }

    @Override
    public Observable<List<TaskItem>> getSearchObservable(final ISearchCondition condition) {
        // Observable.create defers the work, so the HTTP request runs on each subscription, on the
        // subscribing thread, not when this method returns.
        return Observable.create(new Observable.OnSubscribe<List<TaskItem>>() {

            @Override
            public void call(Subscriber<? super List<TaskItem>> subscriber) {
                String url;
                // The formal environment uses the production host; every other environment goes to
                // the test host.
                if(ERPTodoComponent.getInstance().getEnvironment()==ProtocolConstant.ENV_TYPE.FORMAL){
                    url="https://mobile.tasks.example/ServiceHost/External/json/SearchTaskDtosForIM";
                }else{
                    url="https://mobile-test.tasks.example/ServiceHost/External/json/SearchTaskDtosForIM";
                }

                HttpRequest httpRequest = new HttpRequest();
                Map<String, String> pathParams = new HashMap<String, String>();

                // Saved so that rows bound after this search highlight the same keyword.
                keyWord = condition.getKeyword();

                Map<String, String> headerParams = CloudPersonInfoBz.getCloudOfficeHeader();
                Map<String, String> bodyParams = new HashMap<String, String>();
                bodyParams.put("keyWord", condition.getKeyword());
                // Converts offset and count to a 1-based page number with integer division: offset
                // 20 and count 10 give 20/10+1 = 3, and offset 15 and count 10 give 2. A count of
                // zero makes the division throw ArithmeticException.
                bodyParams.put("index", (condition.getOffset() / condition.getCount() + 1) + "");
                bodyParams.put("size", condition.getCount() + "");
                try {
                    TaskSearchResult result = httpRequest
                            .sendPostRequestForEntity(url, pathParams, bodyParams, headerParams, TaskSearchResult.class);
                    // A missing response or missing data both end in IllegalStateException; the
                    // message is the server's message when a result exists, otherwise null.
                    if (result == null || result.getData() == null) {
                        subscriber.onError(new IllegalStateException(result == null ? null : result.getMessage()));
                        return;
                    }
                    // Emits a single list and completes, so each subscription yields at most one
                    // page.
                    subscriber.onNext(result.getData().getItems());
                    subscriber.onCompleted();
                }catch (HTTPException e){
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public String getSearchSourceCode() {
        return "erp_task";
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.erp_todo_provider_task_footer;
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.erp_todo_provider_task_header;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final TaskItem taskItem) {
        // The cast relies on the holder having been created by onCreateViewHolder below.
        AllItemViewHolder allItemHolder = (AllItemViewHolder) holder;
        // The person code is parsed as a long to build the avatar URL, so a non-numeric code
        // throws NumberFormatException. The same placeholder shows while loading and on failure,
        // and the image is cached in memory and on disk.
        ImageLoader.getInstance().displayImage(UCManager.getInstance().getAvatarWithUid(Long.parseLong(taskItem.getsInPersoncode()),
                null, 80),
                allItemHolder.mIvHead,
                new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.erp_todo_avatar_no_head)
                        .showImageOnLoading(R.drawable.erp_todo_avatar_no_head)
                        .cacheInMemory().cacheOnDisc().build());
        String strFullName = taskItem.getsInName();

        // Shows only the text between the first "(" and the first ")": "abc(xyz)" gives start 3
        // and end 7, so substring(4, 7) is "xyz". Names without both brackets are shown whole.
        int start = strFullName.indexOf("(");
        int end = strFullName.indexOf(")");
        if (start == -1 || end == -1) {
            allItemHolder.mTvName.setText(taskItem.getsInName());
        } else {
            allItemHolder.mTvName.setText(taskItem.getsInName().substring(start + 1, end));
        }

        // The result is treated as a start and end pair. The matched range is colored blue only
        // when both ends were found; otherwise the plain task name is shown.
        int indexs[] = TextViewUtil.findString(taskItem.getsXmName(), keyWord);
        if (indexs.length == 2 && indexs[0] != -1 && indexs[1] != -1) {
            TextViewUtil.setTextColor(allItemHolder.mTvTaskName, taskItem.getsXmName(),
                    Color.rgb(56, 172, 255), indexs[0],
                    indexs[1]);
        } else {
            allItemHolder.mTvTaskName.setText(taskItem.getsXmName());
        }

        allItemHolder.mTvDate.setText(simpleDateFormat.format(taskItem.getdDate()));

        allItemHolder.mLlytTask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ToDoDetail.class);
                intent.putExtra("todoID_str",
                        taskItem.getCode() + "");
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.erp_todo_layout_task_provider_item, parent, false);
        return new AllItemViewHolder(view);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    /**
     * Caches the row's child views once per inflated layout so binding does no lookups.
     */
    private class AllItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvTaskName;
        private TextView mTvDate;
        private RoundImageView mIvHead;
        private LinearLayout mLlytTask;

        public AllItemViewHolder(View itemView) {
            super(itemView);

            mTvName = (TextView) itemView.findViewById(R.id.tv_Name);
            mTvTaskName = (TextView) itemView.findViewById(R.id.tv_TaskName);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_Time);
            mIvHead = (RoundImageView) itemView.findViewById(R.id.rIv_Head);
            mLlytTask = (LinearLayout) itemView.findViewById(R.id.llyt_task);
        }
    }
}
