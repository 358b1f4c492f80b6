/*
 * Lets the user attach up to nine pictures, shows them in a grid with a trailing add cell, and
 * uploads each new picture before keeping it. startSelect asks for camera and storage permissions
 * on Android M and later, then openDialog offers the album picker or the camera; the host activity
 * must forward its results to onRequestPermissionsResult and onResult. onResult turns picks or a
 * capture into Media items, usually scaled copies, and uploadFile uploads them together, adding
 * them to the shared medias list only when every upload succeeds. setData preloads files already
 * on the server, and getFile returns the FileInfo of each kept item in list order. The context
 * must be an Activity that is also a BaseRxActivity, since several methods cast it.
 */
package nd.sdp.cloudoffice.hr.contract.widget.attachment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.utils.ScaleException;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.cloud.base.dlg.Action3Dialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.FileInfo;
import nd.sdp.cloudoffice.hr.contract.model.Media;
import nd.sdp.cloudoffice.hr.contract.service.UploadService;
import nd.sdp.cloudoffice.hr.contract.utils.BaseUtil;
import nd.sdp.cloudoffice.yellowpages.util.PermissionsUtil;
import nd.sdp.cloudoffice.hr.contract.utils.PickupUtil;
import nd.sdp.cloudoffice.hr.contract.widget.RoundProgress;
import nd.sdp.common.leaf.core.base.BaseRxActivity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

/**
 * 附件
 */

public class Attachment extends RelativeLayout
{
	public static final int VIDEO_SELECT_CODE=1;
	public static final int PHOTO_SELECT_CODE=2;
	public static final int ALBUM_SELECT_CODE=3;
	public static final int MAX_MEDIA_NUM = 9;
	/**
	 * Shared by the adapter, the picker handling and the upload callback; entries whose compressed
	 * path starts with http count as already on the server and are never passed to the album
	 * picker as selected.
	 */
	private List<Media> medias=new ArrayList<>(MAX_MEDIA_NUM);

	private GridView mAttachmentGrid;
	public AttachmentAdapter mAttachmentAdapter;
	private Button mAddButton;
	private Context mContext;

	public Attachment(Context context)
	{
		this(context,null);
	}

	public Attachment(Context context,AttributeSet attrs)
	{
		this(context,attrs,0);
	}

	public Attachment(Context context,AttributeSet attrs,int defStyleAttr)
	{
		super(context,attrs,defStyleAttr);
		initialize(context);
	}

	private  void initView(Context context)
	{
		LayoutInflater.from(context)
				.inflate(R.layout.contract_widget_attachment,this,true);

		mAttachmentGrid= (GridView)findViewById(R.id.gv_attachment);
		mAddButton= (Button)findViewById(R.id.btn_add_button);
		mAddButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startSelect();
			}
		});
		mAttachmentAdapter=new AttachmentAdapter(context);
		mAttachmentGrid.setAdapter(mAttachmentAdapter);
		refreshView();
	}

	private void initialize(Context context)
	{
		initView(context);
		// mContext is only set after initView returns, so initView and anything it calls must not
		// use it; the adapter gets the context as an argument instead.
		mContext=context;
	}

	private void openDialog()
	{

		Action3Dialog dialog = new Action3Dialog(mContext, mContext.getString(R.string.contract_add_photo),
			mContext.getString(R.string
				.contract_task_photo),
			new Action3Dialog.OnActionListener()
			{
				@Override
				public void onAction(int which)
				{
					// Action 1 opens the album picker and action 2 the camera; any other value
					// does nothing.
					if(which==1)
					{
						// Only local pictures are passed as preselected, so the picker result can
						// replace them while remote ones stay untouched.
						List<String> medias1=new ArrayList<>();
						for(Media media:medias)
						{
							if(!media.getImageCompress().startsWith("http"))
							{
								medias1.add(media.getImageSource());
							}
						}
						// Remote items use up slots the picker cannot change; with 3 remote and 2
						// local items, maxPic = 9 - (5 - 2) = 6, and the 2 local ones are among
						// those 6.
						int maxPic=MAX_MEDIA_NUM-(medias.size()-medias1.size());
						PickupUtil.AlbumSelectorOption option = new PickupUtil.AlbumSelectorOption(
							(Activity)mContext
						);
						option.setSelected(medias1).setMaxCount(maxPic)
							.setEndText(R.string.contract_select_ok);
						PickupUtil.selectAlbum(option);
					}
					else if(which==2)
					{
						// The camera writes to one fixed path, and onResult polls that path for a
						// non-empty file, so an old capture is deleted first to keep it from being
						// taken for the new one.
						String save_path = BaseUtil.DEFAULT_PIC_PATH + "IMAGE_CAPTURE.jpg";
						File root = new File(BaseUtil.DEFAULT_PIC_PATH);
						if (!root.exists()) {
							boolean ok = root.mkdirs();
						}
						File file = new File(save_path);
						if (file.exists()) {
							file.delete();
						}
						PickupUtil.recordImage(new PickupUtil.ImageRecorderOption((Activity)mContext)
							.setArchive(file));
					}
				}
			});
		dialog.show();
	}


	public List<FileInfo> getFile()
	{
		// Both branches build a new list, so callers get an empty list rather than null when
		// nothing is attached.
		List<FileInfo> fileInfos;
		if(medias.size()==0)
		{
			fileInfos=new ArrayList<>();
		}
		else
		{
			fileInfos=new ArrayList<>();
			for(Media media:medias)
			{
				fileInfos.add(media.getFileInfo());
			}
		}
		return fileInfos;
	}

	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[], @NonNull int[] grantResults)
	{
		// Only request code 1 is acted on; any other code is ignored.
		switch (requestCode)
		{
			case 1:
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
					&& allGranted(permissions, grantResults))
				{
					openDialog();
				}
				else
				{
					Toast.makeText(getContext(), "获取权限失败，请前往设置界面添加相应权限", Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}

	// The phone state is not needed to take or pick a picture.
	private static boolean allGranted(String[] permissions, int[] grantResults)
	{
		for (int i = 0; i < grantResults.length; i++)
		{
			// A denial counts only for permissions other than phone state; for example, CAMERA
			// granted and READ_PHONE_STATE denied still returns true.
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED
				&& !Manifest.permission.READ_PHONE_STATE.equals(permissions[i]))
			{
				return false;
			}
		}
		return true;
	}

	public void onResult(int requestCode,int resultCode,Intent data)
	{
		// This branch reads the album picker's PhotoPickerResult; a null intent or a missing extra
		// leaves the list unchanged.
		if (requestCode == 51712)
		{
			if (data != null)
			{
				PhotoPickerResult photoPickerResult = data
					.getParcelableExtra("SELECTED_PHOTOS_V2");
				if (photoPickerResult != null)
				{
					List<String> photoPickerResultList = photoPickerResult.getPathList();
					// Taken before the removals below, so each picked path is checked against the
					// list as it stood when the picker returned.
					List<String> oldPhotoPickerResultList = Media.getPics(medias);
					List<Media> deleteMedias=new ArrayList<>();
					for(Media media:medias)
					{
						// Local pictures the user deselected in the picker are dropped; they are
						// collected first and removed afterwards, because removing from medias
						// while iterating over it would throw ConcurrentModificationException.
						if("picture".equals(media.getType())&&
							!photoPickerResultList.contains(media.getImageSource())&&
							!media.getImageCompress().startsWith("http"))
						{
							deleteMedias.add(media);
						}
					}

					for(Media media:deleteMedias)
					{
						medias.remove(media);
					}
					refreshView();

					List<Media> newMedias=new ArrayList<>();
					for(String s:photoPickerResultList)
					{
						// Paths already in the list are skipped, so only newly picked pictures are
						// built and uploaded.
						if(!oldPhotoPickerResultList.contains(s))
						{
							String output=BaseUtil.genFilePath();
							Media media=new Media();
							media.setType("picture");
							media.setImageSource(s);
							// With the original flag set, no scaled copy is made and the
							// compressed path is the source path itself.
							if(photoPickerResult.isOriginal())
							{
								//使用原图
								media.setImageCompress(s);
							}
							else
							{
								// A scaled copy is written to a new generated path; if scaling
								// fails, the source path is used as is.
								try
								{
									Utils.scaleImage(mContext,s,output);
									media.setImageCompress(output);
								}
								catch (ScaleException e)
								{
									media.setImageCompress(s);
									e.printStackTrace();
								}
							}
							newMedias.add(media);
						}
					}
					// New items are not added to medias here; uploadFile adds them only after
					// their upload succeeds.
					uploadFile(newMedias);
				}
			}
		}
		else if (requestCode == 51713)
		{
			// This branch handles a camera capture and does nothing unless the result is
			// RESULT_OK.
			if (resultCode == Activity.RESULT_OK)
			{
				final String save_path = BaseUtil.DEFAULT_PIC_PATH + "IMAGE_CAPTURE.jpg";
				BaseRxActivity baseRxActivity= (BaseRxActivity)mContext;
				final File file=new File(save_path);
				RoundProgress.show(mContext);
				// poll until the captured image has been written
				subscription=Observable.interval(500, TimeUnit.MILLISECONDS)
					.map(new Func1<Long, Long>()
					{
						@Override
						public Long call(Long aLong)
						{
							// Every 500 ms this yields the file length, or 0 while the file is
							// missing or empty, and the filter lets only non-zero lengths through.
							return (file.exists()&&file.length()>0)?file.length():0;
						}
					})
					.filter(new Func1<Long, Boolean>()
					{
						@Override
						public Boolean call(Long aLong)
						{
							return aLong!=0;
						}
					})
					.compose(baseRxActivity.bindToLifecycle())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(new Action1<Long>()
					{
						@Override
						public void call(Long aLong)
						{
							// Without this the interval would keep firing and the same capture
							// would be processed and uploaded again every 500 ms.
							subscription.unsubscribe();
							String output=BaseUtil.genFilePath();
							try
							{
								Utils.scaleImage(mContext,save_path,output);
							}
							catch (ScaleException e)
							{
								// When scaling fails, the capture is moved to the output path, so
								// the media below points at output in both cases.
								file.renameTo(new File(output));
								e.printStackTrace();
							}
							// This local list holds only the one captured picture and shadows the
							// field.
							List<Media> medias=new ArrayList<Media>();
							Media media=new Media();
							media.setImageCompress(output);
							media.setImageSource(output);
							media.setType("picture");
							medias.add(media);
							RoundProgress.close();
							uploadFile(medias);
						}
					});
			}
		}
	}

	/**
	 * Held so the polling callback can cancel its own interval after the first non-empty read.
	 */
	Subscription subscription;

	/**
	 * Called after every change to medias: the grid shows once there is at least one item, and the
	 * standalone add button shows only while the list is empty.
	 */
	void refreshView()
	{
		mAttachmentAdapter.notifyDataSetChanged();
		if(medias.size()>0)
		{
			mAttachmentGrid.setVisibility(View.VISIBLE);
			mAddButton.setVisibility(View.GONE);
		}
		else
		{
			mAttachmentGrid.setVisibility(View.GONE);
			mAddButton.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Adds to the existing items without clearing them; each entry uses the file URL as both image
	 * paths, and the checks elsewhere treat it as remote when that URL starts with http.
	 */
	public void setData(List<FileInfo> resources)
	{
		if(resources!=null&&resources.size()!=0)
		{
			mAttachmentGrid.setVisibility(View.VISIBLE);
			mAddButton.setVisibility(View.GONE);
			for(FileInfo resource:resources)
			{
				Media media=new Media();
				media.setFileInfo(resource);
				media.setType("picture");
				media.setImageCompress(resource.getFileUrl());
				media.setImageSource(resource.getFileUrl());
				medias.add(media);
			}
		}
		else
		{
			mAttachmentGrid.setVisibility(View.GONE);
			mAddButton.setVisibility(View.VISIBLE);
		}
	}

	public void startSelect()
	{
		// Below Android M, permissions are granted at install time, so the dialog opens directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) !=
				PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(getContext(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(getContext(),
						Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(getContext(),
						Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED))
		{
			// Requests all four permissions together; the outcome comes back through
			// onRequestPermissionsResult, which opens the dialog if everything except phone state
			// was granted.
			PermissionsUtil.checkAndRequestPermissions((Activity)getContext(), new String[]{Manifest
					.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
					.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE});
		}
		else
		{
			openDialog();
		}
	}

	public class AttachmentAdapter extends BaseAdapter
	{
		private Context mContext;

		public AttachmentAdapter(Context context)
		{
			mContext = context;
		}

		@Override
		public int getCount()
		{
			// Up to eight items, one extra cell is shown for adding; for example, 3 items give 4
			// cells with the add cell at position 3. At nine or more, only nine cells are shown
			// and there is no add cell.
			if (medias.size() == MAX_MEDIA_NUM || medias.size() > MAX_MEDIA_NUM)
			{
				return MAX_MEDIA_NUM;
			}
			else
			{
				return medias.size() + 1;
			}
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}


		@Override
		public View getView(final int position,View convertView,ViewGroup parent)
		{

			// A new item view is inflated for every position, so no state carries over from a
			// recycled view.
			convertView=LayoutInflater.from(mContext).inflate
				(R.layout.contract_widget_attachment_item,parent,false);
			ImageView photoView=(ImageView)convertView.findViewById(R.id.iv_photo);
			ImageView deleteMarkView=(ImageView)convertView.findViewById(R.id.delete_mark_view_cc);
			if (position < medias.size())
			{
				final Media media = medias.get(position);
				switch (media.getType()){
					case "picture":
						break;
					default:
						break;
				}
				// Holds either a local file path or a server URL; Glide caches both.
				String photoPickerResult = media.getImageCompress();
				if(!TextUtils.isEmpty(photoPickerResult)){
					Glide.with(mContext).load(photoPickerResult)
							.diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);
				}
				photoView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						switch (media.getType()){
							case "picture":
								// Opens a preview of the whole list at the tapped position; the
								// context must be a FragmentActivity.
								PickupUtil.previewImages((FragmentActivity)mContext,medias,position);
								break;
							default:
								break;
						}
					}
				});
				deleteMarkView.setVisibility(View.VISIBLE);
				deleteMarkView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Removes by the position bound when this view was made; refreshView
						// rebinds every cell, so later positions move down by one.
						medias.remove(position);
						refreshView();
					}
				});
			}
			else
			{
				photoView.setBackgroundResource(R.drawable.contract_ic_add_photo);
				photoView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						startSelect();
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * The parameter list shadows the field; Attachment.this.medias below refers to the kept items.
	 */
	void uploadFile(final List<Media> medias)
	{
		BaseRxActivity baseRxActivity= (BaseRxActivity)mContext;
		if (medias != null)
		{
			List<Observable<FileInfo>> uploadTasks = new ArrayList<>();
			for (Media media : medias)
			{
				// Items whose compressed path already appears among the kept pictures get no
				// upload task.
				List<String> oldPhotoPickerResultList = Media.getPics(this.medias);
				if(!oldPhotoPickerResultList.contains(media.getImageCompress()))
				{
					// The remote name is the first 10 characters of a random UUID plus .jpg.
					Observable<FileInfo> upload = UploadService
						.upload(media.getImageCompress(),
							UUID.randomUUID().toString().substring(0, 10) + ".jpg", mContext);
					uploadTasks.add(upload);
				}
			}
			if(uploadTasks.size()!=0)
			{
				// zip emits only after every upload succeeds, with the results in the order of
				// uploadTasks, and a single failure goes to onError. No progress is shown and
				// nothing changes when there are no tasks.
				RoundProgress.show(mContext);
				//开始上传
				Observable.zip(uploadTasks, new FuncN<List<FileInfo>>()
					{
						@Override
						public List<FileInfo> call(Object... args)
						{
							Log.v("xummer", "onSuccess upload ico: " + args.length + Arrays
								.toString(args));
							List<FileInfo> fileInfos = new ArrayList<FileInfo>();
							for (Object arg : args)
							{
								fileInfos.add((FileInfo)arg);
							}
							return fileInfos;
						}
					}
				).compose(baseRxActivity.bindToLifecycle())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.unsubscribeOn(Schedulers.io())
					.subscribe(new Subscriber<List<FileInfo>>()
					{
						@Override
						public void onCompleted()
						{

						}

						@Override
						public void onError(Throwable e)
						{
							// On failure none of the new items are added to the list.
							Toast.makeText(getContext(),
								getResources().getString(R.string
									.contract_upload_file_failed), Toast.LENGTH_SHORT).show();
							RoundProgress.close();
						}

						@Override
						public void onNext(List<FileInfo> fileInfos)
						{
							// Each passed media is paired with the FileInfo at the same index and
							// then appended to the kept list.
							for (int i = 0; i < medias.size(); i++)
							{
								medias.get(i).setFileInfo(fileInfos.get(i));
								Attachment.this.medias.add(medias.get(i));
							}
							refreshView();
							RoundProgress.close();
						}
					});
			}

		}
	}
}
