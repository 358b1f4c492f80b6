/*
 * Shows one user's orders as rows in a date-ordered list. Each row gets a deadline warning, an
 * avatar and an optional swipe panel with up to two buttons, chosen by getInActionList from who is
 * viewing, the order state and its numeric mark. Most buttons open a dialog action; on
 * confirmation the handler passes an InActions name, the order code and any entered text to the
 * inherited action method. Accept-delay first loads the current feedback on NDApp.threadPool
 * before showing its dialog on the UI thread. Urge calls BzPeopleOrder.urgeTask on the pool and
 * reports the outcome with a toast. Editing starts EditToDo, and an OK result for request 12344
 * calls syncData(true).
 */
package com.nd.erp.todo.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.android.utils.HeadImageLoader;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.erp.todo.ERPTodoComponent;
import com.nd.erp.todo.R;
import com.nd.erp.todo.common.TaskListFactory;
import com.nd.erp.todo.view.EditToDo;
import com.nd.erp.todo.view.action.AcceptDelayAction;
import com.nd.erp.todo.view.action.ActionListener;
import com.nd.erp.todo.view.action.IgnoreCancelAndFailActionListener;
import com.nd.erp.todo.view.action.RefuseDelayAction;
import com.nd.erp.todo.view.action.ReworkAction;
import com.nd.erp.todo.view.action.StopAction;
import com.nd.erp.todo.view.action.UrgeAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import nd.erp.android.app.NDApp;
import nd.erp.android.common.AsyncRunner;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.JSONHelper;
import nd.erp.sdk.util.ToastHelper;
import nd.erp.todo.task.bz.BzPeopleFeedback;
import nd.erp.todo.task.bz.BzPeopleOrder;
import nd.erp.todo.task.entity.EnPeopleFeedback;
import nd.erp.todo.task.entity.EnPeopleOrder;
import nd.erp.todo.task.entity.EnResponse;

public class InOrderProvider extends TaskListFactory{
    /**
     * Each action's name() is what gets passed to action(). Edit, AcceptDelay and End are drawn on
     * the first swipe button; the rest are drawn on the second.
     */
    protected enum InActions{
        Edit,//修改
        Stop,//终止
        AcceptDelay,//接受延单
        RejectDelay,//拒绝延单
        End,//结单
        Rework,//返工
        Urge//催单
    }
    /**
     * Red marks overdue warnings; orange marks all other warnings.
     */
    private static final int COLOR_RED=0xffff5a5a;
    private static final int COLOR_ORANGE=0xfff6720e;
    /**
     * DATE_FORMAT writes the day in the overdue text (for example "3/7"). TIME_FORMAT writes the
     * timeline label in 24-hour form (for example "09:05").
     */
    private static final SimpleDateFormat DATE_FORMAT=new SimpleDateFormat("M/d",Locale.CHINESE);
    private static final SimpleDateFormat TIME_FORMAT=new SimpleDateFormat("HH:mm",Locale.CHINESE);



    /**
     * Lists the swipe actions for one order. Another user's list gets only Urge. State "06001"
     * gets the AcceptDelay/RejectDelay pair. Otherwise the trimmed mark decides: 10, 20, 40, 50,
     * 70 or 80 give Edit and Urge; 60 gives End and Rework; any other mark gives an empty list,
     * which hides the panel. Each list has at most one first-button and one second-button action,
     * so the two never overwrite each other.
     */
    private List<InActions> getInActionList(String mark,String state){
        List<InActions> list=new ArrayList<InActions>();
        // A non-null query user id that differs from the logged-in user means someone else's
        // orders are shown. This check comes first, so state and mark are ignored for those rows.
        if(getQueryUserId()!=null&&!(String.valueOf(getUserId())).equals(getQueryUserId())){
            list.add(InActions.Urge);

        }

        else if( "06001".equals(state)){
            // The delay check uses the untrimmed state and runs before any mark parsing, so these
            // rows never reach Integer.valueOf.
            list.add(InActions.AcceptDelay);
            list.add(InActions.RejectDelay);


        }

        else{
            // The mark must be a non-null numeric string here. Null makes trim() throw
            // NullPointerException, and text such as "A1" makes Integer.valueOf throw
            // NumberFormatException.
            int intMark=Integer.valueOf(mark.trim());
            String sstate=state.trim();
            switch (intMark){
                case 10:
                case 20:
                case 40:
                case 50:
                case 70:
                case 80:{
                    list.add(InActions.Edit);
                    list.add(InActions.Urge);
                    break;
                }
                case 60:{
                    list.add(InActions.End);
                    list.add(InActions.Rework);
                    break;
                }
            }
        }


        // An empty list makes getView hide the whole push panel.
        return list;
    }

    /**
     * Closes the order at once, with no dialog and no text, by passing only the End name and the
     * order code.
     */
    protected void FinishOrder(EnPeopleOrder order){
        action(InActions.End.name(),order.getCode(),null,null,0);
    }

    /**
     * Asks for a rework reason in a ReworkAction dialog. Failing or cancelling the dialog does
     * nothing.
     */
    protected  void Rework(final EnPeopleOrder order){
        new ReworkAction(new ActionListener() {
            @Override
            public void onDone(Object t) {
                // The dialog result is trimmed before it is passed on. RejectDelay and stopOrder
                // pass their text untrimmed.
                action(InActions.Rework.name(),order.getCode(),t.toString().trim(),null,0);
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onCancel() {

            }
        }).showRework(order.getXmName(),order.getDemDate(), getAnchorView() , getActivity());
    }
    /**
     * Asks for a refusal reason in a RefuseDelayAction dialog. Only onDone leads to a call to
     * action().
     */
    protected  void RejectDelay(final EnPeopleOrder order){
        new RefuseDelayAction(new ActionListener() {
            @Override
            public void onDone(Object t) {
                action(InActions.RejectDelay.name(),order.getCode(),t.toString(),null,0);
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onCancel() {

            }
        }).showRefuseDelay(order.getXmName(), order.getDemDate(), getAnchorView(), getActivity());


    }
    /**
     * The progress dialog is shown before the background fetch. Every path that ends the fetch
     * hides it: the success runnable does, and so does the catch block.
     */
    protected  void AcceptDelay(final EnPeopleOrder order){
        showProgressDialog();
        NDApp.threadPool.submit(new AsyncRunner(new HashMap<String, Object>()){
            @Override
            public void run()
            {
                try{
                    // This runs off the UI thread, so showing the dialog must be posted back with
                    // runOnUiThread.
                    final EnPeopleFeedback feedback= BzPeopleFeedback.getCurFeedback(order.getCode());
                    if(feedback!=null){
                        // A null feedback goes to the throw below, so "no data" and a failed fetch
                        // give the same toast.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();

                                new AcceptDelayAction(new ActionListener() {
                                    @Override
                                    public void onDone(Object t) {
                                        // Passes the feedback's dFTime as the fourth argument.
                                        // This is the same time the dialog showed, not a value
                                        // read from the dialog.
                                        action(InActions.AcceptDelay.name(),order.getCode(),null,feedback.getdFTime(),0);
                                    }

                                    @Override
                                    public void onFail() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                            }).showAcceptDelay(order.getXmName(),feedback.getsMemo(),feedback.getdFTime(),getAnchorView(),getActivity());
                        }
                    });



                    }
                    else
                        throw  new RuntimeException("获取数据失败");
                }
                catch (Exception e){
                    // Catches exceptions raised on the worker thread only. The posted UI runnable
                    // runs later, outside this try.
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            Toast.makeText(getActivity(),"获取数据失败",Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        });
    }
    /**
     * Sends the whole order to EditToDo as a JSON string under "myEntity".
     */
    protected void Modification(final EnPeopleOrder order){
        Intent intent=new Intent(getActivity(), EditToDo.class);
        intent.putExtra("myEntity",JSONHelper.serialize(order));
        // Request code 12344 is matched in onActivityResult to trigger the refresh.
        startActivityForResult(intent,12344);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A resultCode of -1 is Activity.RESULT_OK. For request 111, a "time" extra that does not
        // match "yyyy-MM-dd HH:mm" shows a date-format error toast.
        if ((-1 == resultCode) && (111 == requestCode)) {
            String time_str = data.getExtras().getString("time");
            Date time = new Date();
            try
            {
                time.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time_str).getDate());
            }
            catch (ParseException e)
            {
                Toast.makeText(getActivity(),"日期返回格式出错", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        // A successful return from EditToDo reloads the list with syncData(true).
        if(requestCode==12344&&resultCode==Activity.RESULT_OK){
            syncData(true);
        }
        // The super call comes last, so the base class still sees every result, including the two
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Builds or refreshes one order row. Recycled views keep old state, so every view this method
     * can change is reset or set again on every call.
     */
    TodoAdapterView mytodoadapterview=new TodoAdapterView() {

        @Override
        public View getView(final int groupPosition,int position, View convertView,
                            LayoutInflater inflater,List<EnPeopleOrder> children,ViewGroup parent) {
            // A fresh row is inflated only when no recycled view is available.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.erp_todo_item_mytodo, null);
            }
            final  EnPeopleOrder item =children.get(position);
            boolean show_date = true;
            // The timeline label is hidden when the previous child has exactly the same demDate.
            // compareTo must return 0, so the two times must match to the millisecond. The first
            // child always shows its label.
            if (position > 0) {
                if (children.get(position - 1).getDemDate().compareTo(item.getDemDate()) == 0) {
                    show_date = false;
                }
            }

            TextView list_item_tv_timeline = (TextView) convertView.findViewById(R.id.list_item_tv_timeline);
            TextView list_item_tv_name = (TextView) convertView.findViewById(R.id.list_item_tv_name);
            TextView list_item_tv_warn = (TextView) convertView.findViewById(R.id.list_item_tv_warn);
            TextView list_item_tv_hit = (TextView) convertView.findViewById(R.id.list_item_tv_hit);
            TextView list_item_tv_title = (TextView) convertView.findViewById(R.id.list_item_tv_title);
            View point = convertView.findViewById(R.id.point);

            // These resets undo settings left by an earlier item on a recycled row.
            list_item_tv_timeline.setVisibility(View.VISIBLE);
            list_item_tv_warn.setCompoundDrawables(null,null,null,null);
            // Rows in the ALREADY_CONDITION view keep the warning's space but hide its text.
            list_item_tv_warn.setVisibility(getCondition()==ALREADY_CONDITION?View.INVISIBLE:View.VISIBLE);

            ImageView headIv = (ImageView) convertView.findViewById(R.id.list_item_head_iv);

            // Any exception while loading the avatar is swallowed, for example a person code that
            // Long.parseLong cannot read. The row is still drawn, just without that avatar.
            try {
                String strUCId = item.getsOuPersonCode();
                // On a cloud server the person code is mapped to an account id through PeopleDao,
                // using the company id. Otherwise the person code goes straight to
                // HeadImageLoader.
                if (ERPTodoComponent.isCloudServerUrl) {
                    ImagesLoader.getInstance(getActivity()).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(strUCId)), headIv);
                } else {
                    HeadImageLoader.displayHead(strUCId, -1, headIv);
                }
            } catch (Exception e) {
            }

            list_item_tv_timeline.setTextColor(0xFF999999);
            Date demDate = item.getDemDate();
            // Sift type 2 shows only the time and a normal dot, with no deadline warning at all.
            if(getSiftType()==2){
                list_item_tv_warn.setText(null);
                list_item_tv_timeline.setText(TIME_FORMAT.format(demDate));
                point.setBackgroundResource(R.drawable.erp_todo_point_normal);
                list_item_tv_warn.setCompoundDrawables(null,null,null,null);
                if(!show_date){
                    list_item_tv_timeline.setVisibility(View.INVISIBLE);
                }

            }
            else {

                // The else-if order matters. A due time earlier today fails before(now) first, so
                // it is shown as overdue, not as today.
                Date now = new Date();
                //超期
                if (demDate.before(now)) {

                    // The overdue branch never checks show_date, so an overdue row always shows
                    // its timeline label.
                    list_item_tv_warn.setText("完成时间:" + DATE_FORMAT.format(demDate));
                    list_item_tv_warn.setTextColor(COLOR_RED);
                    // Overdue time under 24 hours (86400000 ms) is shown in whole hours, rounded
                    // down. For example, 5400000 ms (90 minutes) gives "1小时", and 30 minutes gives
                    // "0小时". Longer delays use DateHelper.dateDiff in days.
                    long diff=now.getTime()-demDate.getTime();
                    if(diff<86400000L){
                        list_item_tv_timeline.setText(diff/3600000L+"小时");
                    }
                    else
                        list_item_tv_timeline.setText(DateHelper.dateDiff(demDate, now) + "天");
                    point.setBackgroundResource(R.drawable.erp_todo_point_expire);
                }
                //当天
                else if (isSameDay(now, demDate)) {
                    // Today's rows check for a pending delay request (state "06001") first, then
                    // mark "10", then mark "60". Here state and mark are compared as exact
                    // strings, while getInActionList trims the mark.
                    if ("06001".equals(item.getState())) {
                        list_item_tv_warn.setText("待接受延单");
                        list_item_tv_warn.setTextColor(COLOR_ORANGE);

                        Drawable drawable= getResources().getDrawable(R.drawable.erp_todo_accepted);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        list_item_tv_warn.setCompoundDrawables(drawable,null,null,null);
                    } else if ("10".equals(item.getMark())) {

                        list_item_tv_warn.setText("未接单");
                        list_item_tv_warn.setTextColor(COLOR_ORANGE);
                        Drawable drawable= getResources().getDrawable(R.drawable.erp_todo_accepting);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        list_item_tv_warn.setCompoundDrawables(drawable,null,null,null);

                    } else if ("60".equals(item.getMark())) {
                        list_item_tv_warn.setText("待结单");
                        list_item_tv_warn.setTextColor(COLOR_ORANGE);
                        Drawable drawable= getResources().getDrawable(R.drawable.erp_todo_accepted);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        list_item_tv_warn.setCompoundDrawables(drawable,null,null,null);
                    }
                else {

                    // Hours left are rounded down. For example, 2.5 hours (9000000 ms) gives diff
                    // 2, which shows "2小时后超期". Anything under one hour shows "即将超期".
                    long diff = (demDate.getTime() - now.getTime()) / 3600000L;
                    String strDiff = null;

                    if (diff < 1) {
                        strDiff = "即将超期";
                    } else {
                        strDiff = diff + "小时后超期";
                    }
                    // A positive delay count is appended to the text. For example, 2 delays turn
                    // "2小时后超期" into "2小时后超期，已延单2次".
                    int delayTime = item.getDelayTimes();

                    if (delayTime > 0) {
                        strDiff = strDiff + "，已延单" + delayTime + "次";
                    }


                    list_item_tv_warn.setTextColor(COLOR_ORANGE);
                    list_item_tv_warn.setText(strDiff);
                    Drawable drawable= getResources().getDrawable(R.drawable.erp_todo_accepted);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    list_item_tv_warn.setCompoundDrawables(drawable,null,null,null);

                }
                    // Every today row, whatever its warning, shows HH:mm and the today dot. The
                    // label is hidden only when show_date is false.
                    list_item_tv_timeline.setText(TIME_FORMAT.format(demDate));
                    if(!show_date){
                        list_item_tv_timeline.setVisibility(View.INVISIBLE);
                    }
                    point.setBackgroundResource(R.drawable.erp_todo_point_today);
                }
                //其他
                else {
                    // Later dates use the same three state/mark checks as today's rows but show no
                    // countdown.
                    if ("06001".equals(item.getState())) {
                        list_item_tv_warn.setText("待接受延单");
                        list_item_tv_warn.setTextColor(COLOR_ORANGE);
                        Drawable drawable= getResources().getDrawable(R.drawable.erp_todo_accepted);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        list_item_tv_warn.setCompoundDrawables(drawable,null,null,null);

                    } else if ("10".equals(item.getMark())) {
                        list_item_tv_warn.setText("未接单");
                        list_item_tv_warn.setTextColor(COLOR_ORANGE);
                        Drawable drawable= getResources().getDrawable(R.drawable.erp_todo_accepting);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        list_item_tv_warn.setCompoundDrawables(drawable,null,null,null);
                    } else if ("60".equals(item.getMark())) {
                        list_item_tv_warn.setText("待结单");
                        list_item_tv_warn.setTextColor(COLOR_ORANGE);
                        Drawable drawable= getResources().getDrawable(R.drawable.erp_todo_accepted);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        list_item_tv_warn.setCompoundDrawables(drawable,null,null,null);

                    } else {
                        // The warning text is cleared so a recycled row does not show the previous
                        // item's text.
                        list_item_tv_warn.setText(null);

                    }
                    list_item_tv_timeline.setText(TIME_FORMAT.format(demDate));
                    if(!show_date){
                        list_item_tv_timeline.setVisibility(View.INVISIBLE);
                    }
                    point.setBackgroundResource(R.drawable.erp_todo_point_normal);
                }

            }


            list_item_tv_name.setText(item.getsOuPeople());
            list_item_tv_title.setText(item.getXmName());
            // Order class "2" shows the "抄送" tag and never gets action buttons (see the check on w
            // below). Every other class, empty or not, hides the tag.
            String str_hit_hit=item.getOrderClass();
            if("2".equals(str_hit_hit)){
                list_item_tv_hit.setBackgroundColor(0x88dddddd);
                list_item_tv_hit.setVisibility(View.VISIBLE);
                list_item_tv_hit.setText("抄送");

            }
            else if(TextUtils.isEmpty(item.getOrderClass())){
              list_item_tv_hit.setVisibility(View.GONE)  ;
            }
            else {
                list_item_tv_hit.setVisibility(View.GONE);
            }

            // getPushWidth gives the panel width for this position. A width of 0 or less, or order
            // class "2", takes the else branch and hides the panel.
            int w=getPushWidth(groupPosition,position);
            if(w>0&&!"2".equals(str_hit_hit)){
                List<InActions> actions=getInActionList(item.getMark(), item.getState());
                final TextView btn1=(TextView)convertView.findViewById(R.id.list_item_btn1);
                final TextView btn2=(TextView)convertView.findViewById(R.id.list_item_btn2);
                ViewGroup bg=(ViewGroup)convertView.findViewById(R.id.pushBtn);
                bg.setVisibility(View.VISIBLE);
                // The panel is made visible first and hidden again only when there are no actions.
                // A recycled row that was hidden earlier is therefore shown again when needed.
                if(actions.size()==0){
                    bg.setVisibility(View.GONE);
                }
                else if(actions.size()==1){
                    // The only one-entry list from getInActionList is [Urge], which is drawn on
                    // btn2. So the panel is capped at half of mPushWidth, and btn1 is hidden.
                    w=Math.min(w,mPushWidth/2);
                    bg.setBackgroundResource(R.drawable.erp_todo_push1);
                    btn1.setVisibility(View.GONE);
                    btn2.setVisibility(View.VISIBLE);
                }
                else {
                    bg.setBackgroundResource(R.drawable.erp_todo_push2);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                }
                // The width is set on the layout params after the cap above, so a one-button panel
                // is never wider than half of mPushWidth.
                bg.getLayoutParams().width=w;

                // Each action sets the text, click handler and top icon of its button. The click
                // handler captures this row's item, so taps act on the order the row is showing
                // now.
                for (InActions action : actions){
                    switch (action){
                        case Edit:{
                            btn1.setText("修改");
                            btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Modification(item);

                                }
                            });
                            Drawable drawable= getResources().getDrawable(R.drawable.erp_todo_item_edit);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            btn1.setCompoundDrawables(null,drawable,null,null);
                            break;
                        }
                        case AcceptDelay:{
                            btn1.setText("接受延单");
                            btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                AcceptDelay(item);
                                }
                            });
                            Drawable drawable= getResources().getDrawable(R.drawable.erp_todo_item_accept);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            btn1.setCompoundDrawables(null,drawable,null,null);


                            break;
                        }
                        case End:{
                            btn1.setText("结单");
                            btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FinishOrder(item);

                                }
                            });
                            Drawable drawable= getResources().getDrawable(R.drawable.erp_todo_item_finish);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            btn1.setCompoundDrawables(null,drawable,null,null);
                            break;
                        }
                        case RejectDelay:{
                            btn2.setText("拒绝延单");
                            btn2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RejectDelay(item);
                                }
                            });
                            Drawable drawable= getResources().getDrawable(R.drawable.erp_todo_item_refuse);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            btn2.setCompoundDrawables(null,drawable,null,null);

                            break;
                        }
                        case Rework:{
                            btn2.setText("返工");
                            btn2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Rework(item);

                                }
                            });
                            Drawable drawable= getResources().getDrawable(R.drawable.erp_todo_item_return);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            btn2.setCompoundDrawables(null,drawable,null,null);
                            break;
                        }
                        case  Stop:{
                            btn2.setText("终止");
                            btn2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    stopOrder(item);
                                }
                            });
                            Drawable drawable= getResources().getDrawable(R.drawable.erp_todo_item_stop);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            btn2.setCompoundDrawables(null,drawable,null,null);
                            break;
                        }
                        case Urge:{
                            btn2.setText("催单");
                            btn2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                urgeOrder(item);
                                }
                            });
                            Drawable drawable= getResources().getDrawable(R.drawable.erp_todo_item_stop);
                            // This call sets the drawable's bounds from its intrinsic size, so no
                            // separate setBounds call is needed, unlike the other cases.
                            btn2.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);

                            break;
                        }
                    }
                }
            }
            else {
                // The panel is hidden again on every call so a recycled row does not keep buttons
                // from the item it showed before.
                convertView.findViewById(R.id.pushBtn).setVisibility(View.GONE);

            }
            return convertView;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values are assigned before super.onCreate, so anything the base class does during
        // onCreate sees this type and this adapter view.
        mInOutDetailType="1";
        setTodoAdapterView(mytodoadapterview);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // Posts message 1002, with no payload, to the inherited handler before the base class's
        // onPause runs.
        Message msg = new Message();
        msg.what = 1002;
        msg.obj = null;
        handler.sendMessage(msg);
        super.onPause();
    }

    /**
     * Asks for a reason in a StopAction dialog, then passes the Stop name, the order code and the
     * untrimmed text to action().
     */
    protected void stopOrder(final EnPeopleOrder order){
        new StopAction(new ActionListener() {
            @Override
            public void onDone(Object t) {
                action(InActions.Stop.name(),order.getCode(),t.toString(),null,0);
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onCancel() {

            }
        }).showStop(order.getXmName(),order.getDemDate(), getAnchorView() , getActivity());
    }


    /**
     * Only onDone is overridden, so cancelling or failing the urge dialog does nothing. The
     * confirmed text is sent to the server on NDApp.threadPool.
     */
    protected void urgeOrder(final EnPeopleOrder order) {
        new UrgeAction(new IgnoreCancelAndFailActionListener() {
            @Override
            public void onDone(final  Object obj) {

                NDApp.threadPool.submit(new AsyncRunner(new HashMap<String, Object>()){
                    @Override
                    public void run()
                    {
                        EnResponse response=null;
                        try {
                            // Sends the logged-in user id, the order code and the dialog text. An
                            // exception is only printed, which leaves response null.
                            response = BzPeopleOrder.urgeTask(String.valueOf(getUserId()), order.getCode(), obj.toString());

                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        finally {
                            // The finally block runs whether or not urgeTask threw, so every
                            // attempt ends in exactly one toast. Only response code "Y" counts as
                            // success.
                            if(response!=null&&"Y".equals(response.getcode())){
                                ToastHelper.displayToastWithQuickClose(getActivity(), "操作成功");
                            }
                            else{
                                // A null response, or a response with a null resultStr, falls back
                                // to the generic "操作失败" text.
                                String err=response!=null?response.getresultStr():"操作失败";
                                if(err==null)
                                    err="操作失败";
                                ToastHelper.displayToastWithQuickClose(getActivity(), err);

                            }
                        }
                    }
                });
            }
        }).showUrge(order.getXmName(),order.getDemDate(), getAnchorView() , getActivity());
    }

}
