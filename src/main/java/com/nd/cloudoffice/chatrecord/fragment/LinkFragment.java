/*
 * Collects the participants, the contacts and one relation (customer, business, contact or
 * contract) for a chat record that is being created, edited or relayed, and shows them as avatar
 * grids and a relation label. onCreateView reads the edit and relay flags and the record from the
 * host ChatRecordAddActivity. It then calls initData to fill the lists, initView to bind views and
 * build adapters, and initEven to attach listeners, in that order. Pickers are opened through
 * startActivityForResult or AppFactory.goPageForResult, and onActivityResult routes each result by
 * request code to update the lists, relaLists, ifrom and the publish state. The host reads the
 * final values back through the public getters.
 */
package com.nd.cloudoffice.chatrecord.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.android.cloudoffice.widget.ActionSheetDialog;
import com.nd.android.cloudoffice.widget.NoDoubleClickListener;
import com.nd.android.cloudoffice.widget.XTextView;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.adapter.PerformanceAvatarsAdapter;
import com.nd.cloudoffice.chatrecord.adapter.PerformanceLinkAvatarsAdapter;
import com.nd.cloudoffice.chatrecord.entity.BusinessSelEnt;
import com.nd.cloudoffice.chatrecord.entity.ChatPartListData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListRela;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordRela;
import com.nd.cloudoffice.chatrecord.entity.Contacts;
import com.nd.cloudoffice.chatrecord.entity.Customer;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatRecordAddActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own click listener for the two add avatars and the relation button, and onClick
 * tells them apart by view id.
 */
public class LinkFragment extends Fragment implements View.OnClickListener{

    public static final String TAG  = "LinkFragment";

    /**
     * Each picker has its own request code so onActivityResult can route its result. REQUEST_LINK
     * and REQUEST_CONTACT both come from linkContacts, chosen by its type argument.
     */
    private static final int REQUEST_LINK = 6;              //添加联系人返回
    private static final int REQUEST_CONTACT = 8;           //联系人返回
    private static final int REQUEST_PLAYERS = 4;           //参与人返回
    private static final int REQUEST_CUSTOMER = 5;          //1系列 调组件或其他地方选择客户
    private static final int REQUEST_BUSINESS = 7;          //2系列 调组件或其他地方选择商机
    private static final int REQUEST_CONTRACT = 9;          //4系列 调组件或其他地方选择合同

    private View fragmentView;
    /**
     * Copied from the host in onCreateView before initData runs; they decide whether the lists are
     * seeded from mData and whether the relation is fixed.
     */
    private boolean isEdit;
    /**
     * Delete-mode flags that a long press flips; each one applies to a whole grid, not to a single
     * avatar.
     */
    private boolean isShowDelete_players;
    private boolean isShowDelete_contact;
    private boolean isRelay;//判断是否是转发跳转而来.

    /**
     * Public and replaceable through setPlayers/setContacts, and reassigned in onActivityResult.
     * After a reassignment the new list is handed to the adapter through setPersonDatas.
     */
    public ArrayList<OrgPeople> mPlayersPersonDatas = new ArrayList<OrgPeople>();
    public ArrayList<Contacts> mContactPersonDatas = new ArrayList<Contacts>();
    /**
     * Besides the relation type, 0 blocks the submit button's upload and makes onStart disable
     * publishing in edit mode.
     */
    public int ifrom = 0;         //关联关系类型 1客户 2商机 3联系人 4合同, 0表示未选择

    /**
     * Only read when isEdit is true, by getEditPlayers, getEditLink, initPlayersData and editLink.
     */
    private ChatRecordListItemData mData ;

    /**
     * Initial title texts for the participant and contact rows, set in initPlayersData and shown
     * by initView.
     */
    private String mPlayers;
    private String mContact;
    /**
     * Evaluated when the fragment object is built. In onActivityResult it is compared with each
     * picked person's LUcPeocode so the current user is not added a second time.
     */
    private String personCode = CloudPersonInfoBz.getUcUid();//用户获取当前个人的code,然后在接受参与人的时候判断用户是否已经添加自己作为参与人了,如果已经添加,不能进行添加

    private TextView mLinkPlayers;      //参与人标题
    private TextView mLinkContact;      //联系人标题

    private GridView mPlayersGridView;
    private GridView mContactGridView;

    private PerformanceAvatarsAdapter mPlayersPerformanceAvatarsAdapter;            //参与人
    private PerformanceLinkAvatarsAdapter mContactformanceAvatarsAdapter;           //联系人

    private RoundImageView mAddPlayersView;         //参与人图标
    private RoundImageView mAddContactView;         //联系人图标
    /**
     * These two rows are switched together: the button row is shown when no relation is set, and
     * the text row once one is chosen.
     */
    private View mBtnRelevanceView;
    private View mTextRelevanceView;

    private TextView mRelevanceBT;          //添加关联关系
    private TextView mRelevanceTitle;       //关联关系help标题;
    private XTextView mTextRelevance;       //关联关系
    /**
     * Used instead of mTextRelevance in relay mode. It has no clear icon, so the relayed relation
     * cannot be removed from the UI.
     */
    private TextView mTextRelevanceRelay;       //关联关系(转发时的关联关系)

    /**
     * Its enabled state is kept in step with the host's setEnablePublish calls whenever a relation
     * is set or cleared.
     */
    private Button mSubmit;                 //发布

    /**
     * Each pick appends one entry, and a contact pick appends one entry per contact. The clear
     * icon empties it, and initPlayersData empties it in edit and relay modes before refilling.
     */
    public List<ChatRecordRela> relaLists = new ArrayList<ChatRecordRela>();   //关联关系数据集合;
    /**
     * The contacts chosen as the relation when ifrom is 3. They are passed to the contact adapter
     * next to the full contact list.
     */
    private ArrayList<Contacts> mSelectContactsList = new ArrayList<Contacts>();//点击添加联系人,选择出来的联系人数据集合

    /**
     * 删除文本框内容 事件监听
     */
    private XTextView.DrawableRightListener drawableRightListener =
            new XTextView.DrawableRightListener()
    {

        // Clearing the relation hides the text row, shows the button again, sets ifrom to 0 and
        // disables publishing on both the host and mSubmit. In relay mode the click is ignored.
        @Override
        public void onDrawableRightClick(View view) {
        	if(!isRelay){//非转发过来的界面时可以取消关联关系;否则不可以
	            // Only the relation marking is dropped; the contacts stay in mContactPersonDatas.
	            if(ifrom == 3){//关联的是联系人时需要清空已选联系人集合
	                mSelectContactsList.clear();
	            }
	            mBtnRelevanceView.setVisibility(View.VISIBLE);
	            mTextRelevanceView.setVisibility(View.GONE);
	            ifrom = 0;
	            ((ChatRecordAddActivity)getActivity()).setEnablePublish(false);
	            mSubmit.setEnabled(false);
	            // The relation entries go last, so the next pick starts from an empty relaLists.
	            relaLists.clear();
        	}
        }

    };

    /**
     * 删除处理 长安删除 参与人
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener_players = new AdapterView.OnItemLongClickListener(){

        // Any long press toggles delete mode for every participant avatar, whatever the position.
        // Returning true consumes the event, so no normal item click follows.
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if( isShowDelete_players ){
                isShowDelete_players = false;
            }else{
                isShowDelete_players = true;
            }
            mPlayersPerformanceAvatarsAdapter.setIsShowDelete(isShowDelete_players);
            return true;
        }

    };

    /**
     * 删除处理 长安删除 联系人
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener_contact = new AdapterView.OnItemLongClickListener(){

        // Same toggle as for participants, applied to the contact grid's adapter.
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if( isShowDelete_contact){
                isShowDelete_contact = false;
            }else{
                isShowDelete_contact = true;
            }
            mContactformanceAvatarsAdapter.setIsShowDelete(isShowDelete_contact);
            return true;
        }

    };

    /**
     * 关联力行关系跳到各个组件选择的对话框分类,
     * 1:客户,
     * 2: 商机,
     * 3: 联系人,
     * 4:合同;
     *
     *自定义选择关联关系  客户
     */
    private ActionSheetDialog.OnSheetItemClickListener customerSheetListener = new ActionSheetDialog.OnSheetItemClickListener()
    {
        // which is ignored; each listener is bound to exactly one sheet item, so the listener
        // itself identifies the choice.
        @Override
        public void onClick(int which) {
            linkCustomer();
        }
    };

    /**
     * 关联力行关系跳到各个组件选择的对话框;
     *自定义选择关联关系（商机）
     */
    private ActionSheetDialog.OnSheetItemClickListener businessSheetListener = new ActionSheetDialog.OnSheetItemClickListener()
    {

        @Override
        public void onClick(int which) {
            linkBusiness();
        }
    };

    /**
     * 关联力行关系跳到各个组件选择的对话框;
     * 自定义选择关联关系 （联系人）
     */
    private ActionSheetDialog.OnSheetItemClickListener linkmanSheetListener = new ActionSheetDialog.OnSheetItemClickListener()
    {

        @Override
        public void onClick(int which) {
            // Type 2 opens the single-choice contact picker, whose result comes back as
            // REQUEST_CONTACT and becomes the relation.
            linkContacts(2);
        }
    };

    /**
     * 关联力行关系跳到各个组件选择的对话框;
     * 自定义选择关联关系 （选择合同）
     */
    private ActionSheetDialog.OnSheetItemClickListener contractSheetListener = new ActionSheetDialog.OnSheetItemClickListener()
    {

        @Override
        public void onClick(int which) {
            // Opens the contract component's picker; the result arrives as REQUEST_CONTRACT.
            linkContract();
        }
    };

    /**
     * 编辑界面的关联关系数据显示
     */
    private void editLink() {
        // Fills the relation row from the first entry of mData's relation list, so that list needs
        // at least one entry. ifrom must already be set by initPlayersData. For a contact relation
        // the contact is rebuilt and marked in the adapter, which is why initView calls this after
        // setGridView has created the adapter.
        mBtnRelevanceView.setVisibility(View.GONE);
        mTextRelevanceView.setVisibility(View.VISIBLE);
        mTextRelevance.setText(((ChatRecordListRela) mData.getRelaList().get(0)).getSfromName());
        if(ifrom == 1){
            mRelevanceTitle.setText(this.getResources().getString(R.string.link_customer));
        }else if(ifrom == 2){
            mRelevanceTitle.setText(this.getResources().getString(R.string.link_business));
        }else if(ifrom == 3){
            mRelevanceTitle.setText(this.getResources().getString(R.string.link_linkman));
            Contacts con = new Contacts();
            con.setCustomId(((ChatRecordListRela) mData.getRelaList().get(0)).getIfromId());
            con.setScustName(((ChatRecordListRela) mData.getRelaList().get(0)).getSfromName());
            con.setComId(0L);
            mSelectContactsList.add(con);
            mContactformanceAvatarsAdapter.setPersonDatas(mContactPersonDatas, mSelectContactsList);
        }else if(ifrom == 4){
            mRelevanceTitle.setText(this.getResources().getString(R.string.link_contract));
        }
    }

    /**
     * 获取联系人
     */
    private void getEditLink() {
        // slinkId and slinkName are parallel comma lists paired by index. For example "12,34" and
        // "Ann,Bob" give Ann with id 12 and Bob with id 34. If the counts differ nothing is added,
        // and each id must parse as a long.
        String slinkId = mData.getSlinkId();
        String slinkName = mData.getSlinkName();
        if(!TextUtils.isEmpty(slinkId) && !TextUtils.isEmpty(slinkName)){
            String[] _slinkNameArr = slinkName.split(",");
            String[] _slinkIdArr = slinkId.split(",");
            if(_slinkNameArr.length == _slinkIdArr.length){
                for(int i = 0 ;i<_slinkNameArr.length;i++){
                    Contacts con = new Contacts();
                    con.setCustomId( Long.parseLong(_slinkIdArr[i]));
                    con.setScustName(_slinkNameArr[i]);
                    // The same id goes into both customId and linkId. linkId is the key used by
                    // removeDuplicate, getSlinkNameId and the picker's preselection.
                    con.setLinkId( Long.parseLong(_slinkIdArr[i]));
                    con.setSlinkName(_slinkNameArr[i]);
                    con.setComId(0L);
                    mContactPersonDatas.add(con);
                }
            }
        }
    }

    /**
     * 展示 之前选择的参与人
     */
    private void getEditPlayers() {
        // Pairs the saved part list with the comma-separated names by index. For example 2 parts
        // and "A,B" give two people. A null list or a count mismatch leaves the participant list
        // empty.
        List<ChatPartListData> list = mData.getPartList() ;
        String[] _spartInArr = mData.getSpartIn().split(",");
        if (list != null && list.size() == _spartInArr.length) {
            for(int i = 0; i<_spartInArr.length ; i++){
                OrgPeople tmp = new OrgPeople();
                tmp.setPersonId(list.get(i).getPartId());
                tmp.setComId(list.get(i).getComId());
                tmp.setSPersonName(_spartInArr[i]);
                mPlayersPersonDatas.add( tmp);
            }
        }

    }

    /**
     * 获取自己数据库中的数据
     * @return
     */
    private OrgPeople getLocalPlayers(){
        // Builds the current user from stored profile values; person id and company id keep their
        // defaults when the stored strings are empty.
        OrgPeople tmpUser = new OrgPeople();
        if(! TextUtils.isEmpty(CloudPersonInfoBz.getPersonId())){
            tmpUser.setPersonId(Long.parseLong(CloudPersonInfoBz.getPersonId()));
        }
        if(! TextUtils.isEmpty(CloudPersonInfoBz.getComId())){
            tmpUser.setComId(Long.parseLong(CloudPersonInfoBz.getComId()));
        }
        tmpUser.setSPersonName(CloudPersonInfoBz.getPersonName());

        return tmpUser;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // initPlayersData fills the contact list and the relation as well as the participants,
        // despite its name.
        initPlayersData();
    }

    /**
     * 绑定事件;
     */
    private void initEven() {
        // Must run after initView, because every view used here is looked up there.
        mAddPlayersView.setOnClickListener(this);
        mAddContactView.setOnClickListener(this);
        mRelevanceBT.setOnClickListener(this);
        // The submit button only uploads through the host once a relation type is set; otherwise
        // it shows a warning toast.
        mSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(ifrom == 0){
                    ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.chatrecord_warn_link));
                }else{
                    ((ChatRecordAddActivity)getActivity()).uploadLocal();
                }
            }
        });
        // Long presses drive the delete-mode toggles above; the clear icon on the relation text
        // drives drawableRightListener.
        mPlayersGridView.setOnItemLongClickListener(onItemLongClickListener_players);
        mContactGridView.setOnItemLongClickListener(onItemLongClickListener_contact);
        mTextRelevance.setDrawableRightListener(drawableRightListener);
    }

    /**
     * 处理人员数据;
     * 1.如果是编辑,显示之前的数据;
     * 2.如果是新建的话,默认显示登陆人员信息;
     */
    private void initPlayersData(){
        // onCreateView can run again for the same fragment instance while the fields keep their
        // contents, so the lists are reset before being refilled.
        mPlayersPersonDatas.clear();                            //进来的时候先清空集合
        // Only edit and relay modes refill relaLists, from mData here or in initView for relay, so
        // only they clear it first.
        if(isEdit || isRelay){
            relaLists.clear();
        }
        // In edit mode the participants, contacts and relation all come from mData. If relay is
        // also set, initView later appends the relayed relation.
        if(isEdit ){
            mPlayers = mData.getSpartIn();
            getEditPlayers();           //处理之前保存的数据为集合

            mContact = mData.getSlinkName();
            mContactPersonDatas.clear();
            mSelectContactsList.clear();
            getEditLink();

            ifrom = mData.getIfrom();
            relaLists.addAll(mData.getRelaList());

        }else{
            // A new record starts with the current user as its only participant, and that user's
            // name as the title.
            mPlayers = CloudPersonInfoBz.getPersonName();
            //把自己存放到参与人集合里面
            mPlayersPersonDatas.add(getLocalPlayers());
        }
    }

    /**
     * @see 初始化布局
     */
    private void initView() {

        // Needs fragmentView inflated and initData already run, because the title texts and grid
        // widths come from the filled lists.
        mSubmit = (Button) fragmentView.findViewById(R.id.step_button) ;

        mLinkPlayers = (TextView) fragmentView.findViewById(R.id.players_title);
        mLinkContact = (TextView) fragmentView.findViewById(R.id.contact_title);

        mPlayersGridView = (GridView) fragmentView.findViewById(R.id.players_gv_avatars);
        mContactGridView = (GridView) fragmentView.findViewById(R.id.contact_gv_avatars);

        mAddPlayersView = (RoundImageView) fragmentView.findViewById(R.id.players_add_avatar);
        mAddContactView = (RoundImageView) fragmentView.findViewById(R.id.contact_add_avatar);
        mRelevanceBT = (TextView) fragmentView.findViewById(R.id.btn_relevance);
        
        mBtnRelevanceView = fragmentView.findViewById(R.id.btn_relevance_ll);
        mTextRelevanceView = fragmentView.findViewById(R.id.text_relevance_ll);
        
        // Defaults to the "add relation" button; editLink or the relay branch switches to the text
        // row when a relation exists.
        mBtnRelevanceView.setVisibility(View.VISIBLE);
        mTextRelevanceView.setVisibility(View.GONE);
        
        mRelevanceTitle = (TextView) fragmentView.findViewById(R.id.text_relevance_title);
        mTextRelevance = (XTextView) fragmentView.findViewById(R.id.text_relevance);

        mTextRelevanceRelay = (TextView) fragmentView.findViewById(R.id.text_relevance_txt);

        mLinkPlayers.setText(mPlayers);

        // Creates both adapters; editLink below depends on the contact adapter existing.
        setGridView();

        if(isEdit){
            editLink();
            mLinkContact.setText(mContact);
            mSubmit.setEnabled(true);
        }else{
            mSubmit.setEnabled(false);
        }

        // In relay mode the relation is taken from the host and cannot be cleared. Submit is
        // enabled even when type is empty, but the submit listener still blocks while ifrom is 0.
        if(isRelay){
            //如果是转发过来的,需要进行关联关系的填写.
            String relayName = ((ChatRecordAddActivity)getActivity()).getRelayName();
            String relayId = ((ChatRecordAddActivity)getActivity()).getRelayId();
            String relayOwndId = ((ChatRecordAddActivity)getActivity()).getlOwnerPesonId();

            String type = ((ChatRecordAddActivity)getActivity()).getType();
            mSubmit.setEnabled(true);
           //转发,类型
            if(!TextUtils.isEmpty(type)){
                // The host's type codes do not match ifrom: "2" maps to contact (3) and "3" maps
                // to business (2). For example type "3" sets ifrom 2 and the business title.
                if(type.equals("1")){
                    ifrom = 1;
                    mRelevanceTitle.setText(this.getResources().getString(R.string.link_customer));
                }else if(type.equals("2")){
                    ifrom = 3;
                    mRelevanceTitle.setText(this.getResources().getString(R.string.link_linkman));
                }else if(type.equals("3")){
                    ifrom = 2;
                    mRelevanceTitle.setText(this.getResources().getString(R.string.link_business));
                }else if(type.equals("4")){
                    ifrom = 4;
                    mRelevanceTitle.setText(this.getResources().getString(R.string.link_contract));
                }

                // Shows the plain relay text and hides the clearable XTextView.
                mBtnRelevanceView.setVisibility(View.GONE);
                mTextRelevanceView.setVisibility(View.VISIBLE);
                mTextRelevance.setVisibility(View.GONE);
                mTextRelevanceRelay.setVisibility(View.VISIBLE);

                //设置转发的时候的关联关系的名称
                mTextRelevanceRelay.setText(relayName == null ? "":relayName);
                ChatRecordRela rela = new ChatRecordRela();
                // A null id or owner gives 0. Otherwise Integer.parseInt is used, so a non-numeric
                // or out-of-int-range string throws NumberFormatException.
                rela.setIfromId(relayId == null ? 0l:Integer.parseInt(relayId));
                rela.setLowner(relayOwndId == null ? 0l:Integer.parseInt(relayOwndId));
                rela.setSfromName(relayName == null ? "":relayName);
                relaLists.add(rela);
            }
        }
    }


    /**
     * 进行关联商机页面
     */
    private void linkBusiness() {
    	// The business component must be registered, otherwise a toast is shown. The callback
    	// gives AppFactory the request code and the host activity that receives the result.
    	if(AppFactory.instance().getComponent("com.nd.cloudoffice.business")!=null){
            PageUri pageUri = new PageUri("cmp://com.nd.cloudoffice.business/selectBusiness");
            AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                @Override
                public int getRequestCode() {
                    //会取调用的result的requestCode
                    return REQUEST_BUSINESS;
                }

                @Override
                public ChatRecordAddActivity getActivityContext() {
                    //得到result的Activity
                    return (ChatRecordAddActivity) getActivity();
                }
            });
    	}else{
    		ToastHelper.displayToastShort(getActivity(),getActivity().getResources().getString(R.string.component_no_business));
    	}
    }

    /**
     * 关联联系人或者选择联系人
     * @param type 1添加联系人 2选择联系人
     */
    private void linkContacts(final int type) {
    	// Type 1 opens a multi-choice picker and passes the current contacts' linkIds as a comma
    	// list with a trailing comma. For example ids 12 and 34 give "12,34,", and an empty list
    	// gives "". Type 2 opens single choice with no ids.
    	if(AppFactory.instance().getComponent("com.nd.cloudoffice.business")!=null){
            PageUri pageUri = new PageUri("cmp://com.nd.cloudoffice.business/selectContacts");
            HashMap<String, String> params = new HashMap<String, String>();
            if(type==1){
            	params.put("isMulti","true");
            	if(mContactPersonDatas!=null){
            		String contactIDS = "";
            		 for(Contacts contacts:mContactPersonDatas){
                         contactIDS += contacts.getLinkId() + ",";
                     }
            		 params.put("contactsIds", contactIDS);
            	}
            }else{
            	params.put("isMulti","false");
            }
            pageUri.setParam(params);
            AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                @Override
                public int getRequestCode() {
                    //会取调用的result的requestCode
                    return type == 1?REQUEST_LINK:REQUEST_CONTACT;
                }
                @Override
                public ChatRecordAddActivity getActivityContext() {
                    //得到result的Activity
                    return (ChatRecordAddActivity) getActivity();
                }
            });
    	}else{
    		ToastHelper.displayToastShort(getActivity(),getActivity().getResources().getString(R.string.component_no_business));
    	}
    }
    
    /**
     * 进入合同组件，进行合同选择
     */
    private void linkContract(){
    	// Checks the contract component rather than the business one, and shows its own toast when
    	// it is absent.
    	if(AppFactory.instance().getComponent("com.nd.cloudoffice.contractmanagement")!=null){
            PageUri pageUri = new PageUri("cmp://com.nd.cloudoffice.contractmanagement/selectPage");
            AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                @Override
                public int getRequestCode() {
                    //会取调用的result的requestCode
                    return REQUEST_CONTRACT;
                }

                @Override
                public ChatRecordAddActivity getActivityContext() {
                    //得到result的Activity
                    return (ChatRecordAddActivity) getActivity();
                }
            });
    	}else{
    		ToastHelper.displayToastShort(getActivity(),getActivity().getResources().getString(R.string.component_no_contract));
    	}
    }
    
    /**
     * 进入第三方客户组件，进行客户选择
     */
    private void linkCustomer(){
    	// Customer selection uses the business component too; its result returns as
    	// REQUEST_CUSTOMER with a JSON "customer" extra.
    	if(AppFactory.instance().getComponent("com.nd.cloudoffice.business")!=null){
            PageUri pageUri = new PageUri("cmp://com.nd.cloudoffice.business/selectCustomer");
            AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                @Override
                public int getRequestCode() {
                    //会取调用的result的requestCode
                    return REQUEST_CUSTOMER;
                }

                @Override
                public ChatRecordAddActivity getActivityContext() {
                    //得到result的Activity
                    return (ChatRecordAddActivity) getActivity();
                }
            });
    	}else{
    		ToastHelper.displayToastShort(getActivity(),getActivity().getResources().getString(R.string.component_no_business));
    	}
    }
    
    /**
     * 根据安装的组件弹出条目（是否安装了业务组件，合同组件）
     */
    private void linkDialog(){
    	// Only offers items whose component is registered: customer, business and contact need the
    	// business component, and contract needs the contract component. With neither present the
    	// sheet opens with no items.
    	ActionSheetDialog linkDialog = new ActionSheetDialog(getActivity()).builder();
    	linkDialog.setCancelable(true);
    	linkDialog.setCanceledOnTouchOutside(true);
    	if(AppFactory.instance().getComponent("com.nd.cloudoffice.business")!=null){
    		linkDialog.addSheetItem(getResources().getString(R.string.link_customer), customerSheetListener);
    		linkDialog.addSheetItem(getResources().getString(R.string.link_business), businessSheetListener);
    		linkDialog.addSheetItem(getResources().getString(R.string.link_linkman), linkmanSheetListener);
    	}
    	if(AppFactory.instance().getComponent("com.nd.cloudoffice.contractmanagement")!=null){
    		linkDialog.addSheetItem(getResources().getString(R.string.link_contract), contractSheetListener);
    	}
    	linkDialog.show();
    }

    
    /**
     * 跳转到参与人选插入界面
     */
    private void linkPlayers() {
        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult with REQUEST_PLAYERS. The extras ask for multiple choice and list the
        // person columns to return.
        Intent intent = new Intent(getActivity(), CoOrgPeopleChoiceActivity.class);
        intent.putExtra("multiple_choice", true);
        intent.putExtra("state", "1");
        intent.putExtra("org_people_columns", new String[] { "SPersonName", "LUcPeocode", "PersonId" , "SFirstSpell", "LState", "LUserRight", "LDepCode"});
        startActivityForResult(intent, REQUEST_PLAYERS);
    }

    /**
     * 去除重复的联系人
     */
    private ArrayList<Contacts> removeDuplicate(List<Contacts> conList){
        // Keeps the first contact for each linkId and preserves order. For example [A(12), B(34),
        // C(12)] gives [A, B]. The REQUEST_CONTACT branch puts new picks first, so they win over
        // older entries.
        Set<Object> set = new HashSet<>();
        ArrayList<Contacts> newList1=new ArrayList<Contacts>();
        for (Contacts cd:conList) {
            if(set.add(cd.getLinkId())) {
                newList1.add(cd);
            }
        }
        return newList1;
    }
    
    /**
     * 去除重复的参与人
     */
    private ArrayList<OrgPeople> removePeoDuplicate(List<OrgPeople> conList){
        // Same first-wins rule keyed by personId, returning a new list and leaving the input
        // untouched.
        Set<Object> set = new HashSet<>();
        ArrayList<OrgPeople> newList1=new ArrayList<OrgPeople>();
        for (OrgPeople cd:conList) {
            if(set.add(cd.getPersonId())) {
                newList1.add(cd);
            }
        }
        return newList1;
    }

    /**
     * @see 参数设置根据适应数据大小
     * @param paramLi
     */
    private void resetParam( GridView   mGridView , ArrayList<?> paramLi) {
        // Sizes the grid as a single row with one fixed 70dp column per item plus 18dp. For
        // example 3 items at density 2 give 3*70*2 + 18*2 = 456 px. A null list leaves the grid
        // unchanged.
        if(paramLi != null){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float density = displayMetrics.density;
            //计算整个数据的宽度,然后刚好适应
            int gridviewWidth = (int)(paramLi.size() * 70 * density) + (int)(18 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            mGridView.setLayoutParams(params);
            mGridView.setHorizontalSpacing(1);
            mGridView.setColumnWidth((int)(70*density));
            mGridView.setStretchMode(GridView.NO_STRETCH);
            mGridView.setNumColumns(paramLi.size());
        }
    }


    /**
     * 初始化头像布局
     */
    private void setGridView() {
        // The adapters start on the current list objects. Later reassignments reach them only
        // through setPersonDatas.
        resetParam(mPlayersGridView ,  mPlayersPersonDatas);
        mPlayersPerformanceAvatarsAdapter = new PerformanceAvatarsAdapter(getActivity(), this, mPlayersPersonDatas);
        mPlayersGridView.setAdapter(mPlayersPerformanceAvatarsAdapter);

        resetParam( mContactGridView , mContactPersonDatas);
        mContactformanceAvatarsAdapter = new PerformanceLinkAvatarsAdapter(getActivity(), this, mContactPersonDatas);
        mContactGridView.setAdapter(mContactformanceAvatarsAdapter);

    }

    //    返回分享联系人集合
    public  ArrayList<Contacts> getContact(){
        // Returns the live list, not a copy, so callers see and affect later changes.
        return this.mContactPersonDatas;
    }
    
    //返回分享参与人员集合
    public ArrayList<OrgPeople> getPlayers(){
    	return this.mPlayersPersonDatas;
    }

    //返回分享联系人
    public  String getSlinkName(){
        // Joins slinkName values with commas and no trailing comma. For example Ann and Bob give
        // "Ann,Bob", and an empty list gives "".
        if (mContactPersonDatas != null){
            StringBuilder sb = new StringBuilder();
            boolean hasData = false;
            for (Contacts n: mContactPersonDatas) {
                if (hasData) {
                    sb.append(",");
                } else {
                    hasData = true;
                }
                sb.append(n.getSlinkName());
            }
            return sb.toString();
        }else{
            return "";
        }
    }


    //返回分享参与人员
    public String getSpartIn(){
        // Same join over participant names, used for the participant title and by the host.
        if (mPlayersPersonDatas != null){
            StringBuilder sb = new StringBuilder();
            boolean hasData = false;
            for (OrgPeople n: mPlayersPersonDatas) {
                if (hasData) {
                    sb.append(",");
                } else {
                    hasData = true;
                }
                sb.append(n.getSPersonName());
            }
            return sb.toString();
        }else{
            return "";
        }
    }

    //返回分享参与人员ID集合
    public List<ChatPartListData> getSpartInId(){
        // Builds one ChatPartListData with company and person id per participant, in list order; a
        // null list gives null.
        List<ChatPartListData> partList= new ArrayList<ChatPartListData>();
        if (mPlayersPersonDatas == null){
            partList = null;
        }else{
            for (OrgPeople n: mPlayersPersonDatas) {
                ChatPartListData part = new ChatPartListData();
                part.setComId(n.getComId());
                part.setPartId(n.getPersonId());
                partList.add(part);
            }
        }
        return partList;
    }

    //返回分享联系人的ID集合
    public String getSlinkNameId(){
        // Joins linkIds in the same order as getSlinkName, so names and ids line up by index as
        // getEditLink expects when reading them back.
        if (mContactPersonDatas != null){
            StringBuilder sb = new StringBuilder();
            boolean hasData = false;
            for (Contacts n: mContactPersonDatas) {
                if (hasData) {
                    sb.append(",");
                } else {
                    hasData = true;
                }
                sb.append(n.getLinkId());
            }
            return sb.toString();
        }else{
            return "";
        }
    }

    //设置联系人集合
    public void setContacts(ArrayList<Contacts> cons){
        // Only swaps the reference; the grid, adapter and title are not refreshed here.
        this.mContactPersonDatas = cons;
    }
    
    //设置参与人集合
    public void setPlayers(ArrayList<OrgPeople> cons){
    	this.mPlayersPersonDatas = cons;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Leaves delete mode, then adds every picked person except the current user, matched on
        // LUcPeocode. It drops duplicate personIds, resizes the grid and refreshes the adapter and
        // title. An empty or missing "result" extra changes nothing except delete mode.
        if(REQUEST_PLAYERS == requestCode){
            mPlayersPerformanceAvatarsAdapter.setIsShowDelete(false);

            if(data != null && data.getExtras() != null && data.getExtras().get("result") != null){
                @SuppressWarnings("unchecked")
                ArrayList<OrgPeople> resultLi = (ArrayList<OrgPeople>) (data.getExtras().get("result"));              //悲剧的类型转换
                if (resultLi != null && resultLi.size() > 0){
                    for (OrgPeople np: resultLi) {
                        if(!personCode.equals(String.valueOf(np.getLUcPeocode())))
                            mPlayersPersonDatas.add(np);
                    }
                    // Dedup returns a new list, so it is reassigned before resetAdapterToParam and
                    // setPersonDatas read it.
                    mPlayersPersonDatas = removePeoDuplicate(mPlayersPersonDatas);
                    resetAdapterToParam(1);
                    mPlayersPerformanceAvatarsAdapter.setPersonDatas( mPlayersPersonDatas);
                    mLinkPlayers.setText(getSpartIn());
                }
            }
        }else if(REQUEST_CUSTOMER == requestCode){
        	// The customer arrives as JSON under "customer"; the relation becomes type 1 and
        	// publishing is enabled.
        	if(data!=null){
        		((ChatRecordAddActivity)getActivity()).setEnablePublish(true);
                mSubmit.setEnabled(true);
                ifrom = 1;
                Customer selectedCustomer = (Customer) JSONHelper.deserialize(Customer.class, data.getStringExtra("customer"));
                mBtnRelevanceView.setVisibility(View.GONE);
                mTextRelevanceView.setVisibility(View.VISIBLE);
                mRelevanceTitle.setText(getResources().getString(R.string.link_customer));
                mTextRelevance.setText(selectedCustomer.getsCustomName());
                
                //关联力行关系数据
                ChatRecordRela rela = new ChatRecordRela();
                rela.setIfromId((int) selectedCustomer.getCustomId());
                rela.setSfromName(selectedCustomer.getsCustomName());
                relaLists.add(rela);
        	}
        }else if(REQUEST_BUSINESS == requestCode){
        	if(data!=null){
        		// The business arrives as JSON under "business"; its id, owner and name form the
        		// relation entry, and ifrom becomes 2.
        		BusinessSelEnt selectedBusiness = (BusinessSelEnt) JSONHelper.deserialize(BusinessSelEnt.class, data.getStringExtra("business"));
               
                ((ChatRecordAddActivity)getActivity()).setEnablePublish(true);
                mSubmit.setEnabled(true);
                ifrom = 2;
                String businessRela = ""+selectedBusiness.getSbussName();
                
                //关联力行关系数据
                ChatRecordRela rela = new ChatRecordRela();
                rela.setIfromId(selectedBusiness.getBussId());
                rela.setLowner(selectedBusiness.getBussOwnerId());
                rela.setSfromName(selectedBusiness.getSbussName());
                relaLists.add(rela);
                
                mBtnRelevanceView.setVisibility(View.GONE);
                mTextRelevanceView.setVisibility(View.VISIBLE);
                mRelevanceTitle.setText(getResources().getString(R.string.link_business));
                mTextRelevance.setText(businessRela);
        	}
        }else if(REQUEST_CONTRACT==requestCode){
        	if(data!=null){
        		// The contract comes as plain extras; a missing contrId defaults to 0.
        		String contractName = data.getStringExtra("contrName");
        		long contractId = data.getLongExtra("contrId", 0);
        		
        		 ((ChatRecordAddActivity)getActivity()).setEnablePublish(true);
                 mSubmit.setEnabled(true);
                 ifrom = 4;
                 
                 //关联力行关系数据
                 ChatRecordRela rela = new ChatRecordRela();
                 rela.setIfromId(contractId);
                 rela.setSfromName(contractName);
                 relaLists.add(rela);
                 
                 mBtnRelevanceView.setVisibility(View.GONE);
                 mTextRelevanceView.setVisibility(View.VISIBLE);
                 mRelevanceTitle.setText(getResources().getString(R.string.link_contract));
                 mTextRelevance.setText(contractName);
        	}
       }else if(REQUEST_LINK == requestCode){
            // The multi-choice picker was given the current ids, so its result replaces the
            // contact list outright. The relation marks in mSelectContactsList stay as they were.
            mContactformanceAvatarsAdapter.setIsShowDelete(false);
            if(data != null){
                List<Contacts> conList = JSONHelper.parseArray(data.getStringExtra("contacts"), Contacts.class);
                mContactPersonDatas.clear();
                mContactPersonDatas.addAll(conList);
                resetAdapterToParam(2);
                mContactformanceAvatarsAdapter.setPersonDatas( mContactPersonDatas,mSelectContactsList);
                mLinkContact.setText(getSlinkName());
            }
        }else if(REQUEST_CONTACT == requestCode){
            // The single-choice pick becomes the relation: one relaLists entry per contact, names
            // joined for the label, ifrom 3. The picks are then merged into the contact list even
            // if they add nothing new.
            if (data != null){
                mContactformanceAvatarsAdapter.setIsShowDelete(false);
                String  contactsStr = data.getStringExtra("contacts");//选择联系人
                String businessRela = "";
                List<Contacts> conList1 = JSONHelper.parseArray(contactsStr, Contacts.class);
                if(conList1!=null&&conList1.size()>0){
                	((ChatRecordAddActivity)getActivity()).setEnablePublish(true);
                    mSubmit.setEnabled(true);
                    ifrom = 3;
                    for(int i = 0 ;i < conList1.size() ;i ++){
                    	Contacts contacts = conList1.get(i);
                    	// Only the last name skips the separator. For example Ann and Bob give
                    	// "Ann,Bob".
                    	if(i==conList1.size()-1){
                    		businessRela += contacts.getSlinkName();
                    	}else{
                    		businessRela += contacts.getSlinkName()+",";
                    	}
                    	
                    	//关联力行关系数据
                        ChatRecordRela rela = new ChatRecordRela();
                        rela.setIfromId(contacts.getLinkId());
                        rela.setLowner(contacts.getComId());
                        rela.setSfromName(contacts.getSlinkName());
                        relaLists.add(rela);
                    }
                    
                    mBtnRelevanceView.setVisibility(View.GONE);
                    mTextRelevanceView.setVisibility(View.VISIBLE);
                    mRelevanceTitle.setText(getResources().getString(R.string.link_linkman));
                    mTextRelevance.setText(businessRela);
                }
                mSelectContactsList.clear();
                mSelectContactsList.addAll(conList1);
                conList1.addAll(mContactPersonDatas);//联系人合并操作
                // New picks come first, so removeDuplicate keeps them. For example existing
                // [Bob(34)] plus picked [Ann(12)] gives [Ann, Bob].
                mContactPersonDatas = removeDuplicate(conList1);
                mContactformanceAvatarsAdapter.setPersonDatas( mContactPersonDatas,mSelectContactsList);
                resetAdapterToParam(2);
            }

        }


        // Runs for every request code, including ones not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The contact avatar opens the multi-choice contact picker, and the relation button opens
        // the component sheet.
        if(v.getId() == R.id.players_add_avatar){
            linkPlayers();
        }else if(v.getId() == R.id.contact_add_avatar){
            linkContacts(1);
        }else if(v.getId() == R.id.btn_relevance){
        	linkDialog();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup is done in onCreateView, because it needs the host activity's state.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The host must be a ChatRecordAddActivity; its flags and record are read before initData,
        // initView and initEven run in that order.
        fragmentView  = inflater.inflate(R.layout.chatrecord_fragment_link, container, false);
        isEdit = ((ChatRecordAddActivity)getActivity()).getIsEdit();
        isRelay = ((ChatRecordAddActivity)getActivity()).getIsRelay();
        this.mData =  ((ChatRecordAddActivity)getActivity()).getData();
        initData();
        initView();
        initEven();
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // In edit mode publishing is enabled only when the sibling fragments have a theme tag and
        // a mode tag, the content is more than 8 bytes in the default charset, and ifrom is
        // non-zero. For example "hello" is 5 bytes and keeps it disabled.
        if(isEdit){
            if(((ChatRecordAddActivity)getActivity()).getTimeSubjectFragment().mSelectThemeTag != null
                    && ((ChatRecordAddActivity)getActivity()).getAddressFragment().mSelectModeTag != null
                    && ((ChatRecordAddActivity)getActivity()).getContentFragment().getContent() != null
                    && ((ChatRecordAddActivity)getActivity()).getContentFragment().getContent().getBytes().length > 8
                    && ifrom != 0){
                ((ChatRecordAddActivity)getActivity()).setEnablePublish(true);
            }else{
                ((ChatRecordAddActivity)getActivity()).setEnablePublish(false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /*
     * @see 重新设置GridView的参数
     */
    public void resetAdapterToParam(int istr){
        // 1 refreshes the participant title and grid width (sized from a deduplicated copy); 2
        // refreshes the contacts. Any other value does nothing.
        if(istr == 1){
            mLinkPlayers.setText(getSpartIn());
            resetParam(mPlayersGridView , removePeoDuplicate(mPlayersPersonDatas));
        }else if(istr == 2){
            mLinkContact.setText(getSlinkName());
            resetParam(mContactGridView , mContactPersonDatas);
        }
    }
}
