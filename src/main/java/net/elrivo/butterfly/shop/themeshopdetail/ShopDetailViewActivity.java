/*
 * Shows the detail screen for one theme: a horizontal gallery of workspace and menu preview
 * images, with top and bottom bars, arrow buttons and buy and info buttons. onCreate reads the
 * theme id and starts ShopDetailViewDataThread, which fills the shared domain. The data-complete
 * message starts ShopDetailViewImageThread. The image-complete message builds one row layout per
 * drawable, installs the adapter, wires the buttons, plays the bar animation and hides the loading
 * overlay. Gallery taps and arrow clicks replay the bars. The animation listener shows the
 * controls when an animation starts and hides them when it ends, so they are visible only while
 * one runs.
 */
package net.elrivo.butterfly.shop.themeshopdetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.domain.ThemeDetailDomain;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.common.listener.DownloadThemeOnClickListener;
import net.elrivo.butterfly.shop.common.listener.ShopDetailInfoBtnClickListener;
import net.elrivo.butterfly.shop.common.util.PrtLog;
import net.elrivo.butterfly.shop.common.util.PrtToast;
import net.elrivo.butterfly.shop.common.widget.PrtGallery;
import net.elrivo.butterfly.shop.common.widget.PrtImageView;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;

/**
 * 상세 Activity
 * 
 */
public class ShopDetailViewActivity extends BaseActivity {

	/** 선택한 ThemeId */
	private int themeId = -1;

	/**
	 * 상세를 보여줄 정보를 갖는 Class
	 */
	private ThemeDetailDomain domain = new ThemeDetailDomain();

	/** 수평 스크롤을 위한 갤러리 */
	private PrtGallery gallery = null;

	/** 상세 내용을 가져오는데 활용할 쓰레드 */
	private ShopDetailViewDataThread xmlDataThread = null;

	/**
	 * One inflated row per gallery position, built once in recieveMessage. Index i holds the row
	 * for drawable i. The adapter returns these rows, and the arrow listeners animate neighbouring
	 * entries.
	 */
	private ArrayList<LinearLayout> layoutList = new ArrayList<LinearLayout>();

	/**
	 * Holds only the arrows made visible: a left arrow on every row but the first and a right
	 * arrow on every row but the last. So n rows give 2(n-1) arrows, for example 4 arrows for 3
	 * images.
	 */
	private ArrayList<PrtImageView> arrowImageViewList = new ArrayList<PrtImageView>();


	/**
	 * The top and bottom bars are always animated together with the arrows.
	 */
	private LinearLayout topLayout = null;
	private LinearLayout bottomLayout = null;
	/**
	 * These play when no bar animation is running.
	 */
	private Animation topInOutAnimtaion = null;
	private Animation bottomInOutAnimtaion = null;
	private Animation fadeInOutAnimtaion = null;

	/**
	 * These play instead when a tap arrives while an animation is still running, so the bars leave
	 * early.
	 */
	private Animation topOutAnimtaion = null;
	private Animation bottomOutAnimtaion = null;
	private Animation fadeOutAnimtaion = null;
	/**
	 * Set true when any of the six animations starts and false when it ends.
	 * startTopBottomAnimation uses it to choose between the in-out set and the out set.
	 */
	private boolean isAnimationDoing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themeshopdetail_shopdetailview_activity);
		isOptionMenu = false;

		gallery = (PrtGallery) this.findViewById(R.id.shopdetail_activity_gallery);

		// Gallery spacing is given in pixels.
		gallery.setSpacing(55);

		Intent intent = this.getIntent();
		// Becomes -1 when the intent carries no "ThemeId" extra, and is passed on unchanged.
		themeId = this.getThemeId(intent);
		// The thread writes into this same domain instance. This activity reads it only after the
		// completion messages arrive through recieveHandler.
		xmlDataThread = new ShopDetailViewDataThread(this, themeId, domain, recieveHandler);
		xmlDataThread.start();

		topLayout = (LinearLayout) this.findViewById(R.id.shopdetail_activity_top_area);
		bottomLayout = (LinearLayout) this.findViewById(R.id.shopdetail_activity_bottom_area);
		topInOutAnimtaion = AnimationUtils.loadAnimation(this, R.anim.detail_top_inout);
		bottomInOutAnimtaion = AnimationUtils.loadAnimation(this, R.anim.detail_bottom_inout);
		fadeInOutAnimtaion = AnimationUtils.loadAnimation(this, R.anim.fade_inout);

		topOutAnimtaion = AnimationUtils.loadAnimation(this, R.anim.detail_top_out);
		bottomOutAnimtaion = AnimationUtils.loadAnimation(this, R.anim.detail_bottom_out);
		fadeOutAnimtaion = AnimationUtils.loadAnimation(this, R.anim.fade_out);

		// Each animation gets its own listener instance, but all of them write the same
		// isAnimationDoing flag and toggle the same views.
		topInOutAnimtaion.setAnimationListener(new TopBottomAnimationListener());
		bottomInOutAnimtaion.setAnimationListener(new TopBottomAnimationListener());
		fadeInOutAnimtaion.setAnimationListener(new TopBottomAnimationListener());

		topOutAnimtaion.setAnimationListener(new TopBottomAnimationListener());
		bottomOutAnimtaion.setAnimationListener(new TopBottomAnimationListener());
		fadeOutAnimtaion.setAnimationListener(new TopBottomAnimationListener());
	}

	/**
	 * Dispatches on arg1. -1 comes from ShopDetailViewDataThread when the detail could not be
	 * downloaded, read or parsed. The image message is sent by ShopDetailViewImageThread once both
	 * drawable lists are set.
	 */
	protected void recieveMessage(Message msg) {
		super.recieveMessage(msg);
		switch (msg.arg1) {
			case MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE:
				PrtToast.showNetworkNotAvailable(this);
				break;
			case MessageConstants.SHOPDETAIL_XML_DATA_LOADING_COMPLETE:
				// The image thread downloads into the drawable lists of the same domain and
				// reports back with the image-complete message.
				ShopDetailViewImageThread imgThread = new ShopDetailViewImageThread(this, domain,
						recieveHandler);
				imgThread.start();
				break;
			case MessageConstants.SHOPDETAIL_XML_IMAGE_LOADING_COMPLETE:
				// Workspace images come first, then menu images. With 2 workspace and 3 menu
				// images, positions 0-1 are workspace and positions 2-4 are menu.
				ArrayList<Drawable> drawableList = new ArrayList<Drawable>();

				drawableList.addAll(this.domain.getWorkspaceDrawableList());
				drawableList.addAll(this.domain.getMenuDrawableList());

				LayoutInflater inflate = this.getLayoutInflater();

				// Trace for 3 drawables: row 0 gets only a right arrow, row 1 gets both, row 2
				// gets only a left arrow. A single drawable gets no arrows, and an empty list
				// builds no rows.
				for (int i = 0; i < drawableList.size(); i++) {
					LinearLayout layout = (LinearLayout) inflate.inflate(R.layout.themeshop_shopdetailview_gallery_row, null);
					if (i > 0) {
						PrtImageView prevImageView = (PrtImageView) layout.findViewById(R.id.shop_flipperview_left_arrow);
						arrowImageViewList.add(prevImageView);
						prevImageView.setVisibility(View.VISIBLE);
						prevImageView.setOnClickListener(new PrevOnClickListener());
					}
					if (i < drawableList.size() - 1) {
						PrtImageView nextImageView = (PrtImageView) layout.findViewById(R.id.shop_flipperview_right_arrow);
						arrowImageViewList.add(nextImageView);
						nextImageView.setVisibility(View.VISIBLE);
						nextImageView.setOnClickListener(new NextOnClickListener());
					}
					// The row index matches the gallery position, which getView and the arrow
					// listeners rely on.
					layoutList.add(layout);
				}

				// The adapter receives the list in the same order, so getView pairs drawable i
				// with row i.
				ShopDetailViewGalleryAdapter adapter = new ShopDetailViewGalleryAdapter(drawableList, this);
				gallery.setAdapter(adapter);
				gallery.setOnItemClickListener(new DetailThemeOnItemClickListener());

				// Needs the parsed title, tag and description, which are already in the domain by
				// this point.
				this.setViewContents();

				// Plays the bars once, so the controls show briefly after loading.
				startTopBottomAnimation();

				FrameLayout frameLayout = (FrameLayout) this
						.findViewById(R.id.shopdetail_activity_init_loading);
				// The overlay is hidden only here. After the network-unavailable message it stays
				// visible behind the toast.
				frameLayout.setVisibility(View.INVISIBLE);
				break;
		}
	}

	class DetailThemeOnItemClickListener implements AdapterView.OnItemClickListener {
		/** {@inheritDoc} */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Any image tap replays the bars, or sends them out if they are already animating.
			startTopBottomAnimation();
		}
	}

	/**
	 * Items are the drawables. Views come from layoutList rather than being inflated here.
	 */
	class ShopDetailViewGalleryAdapter extends BaseAdapter {
		/** 이미지 드로어블 리스트 */
		private ArrayList<Drawable> drawableList = null;

		/** 기본 엑티비티 */
		private BaseActivity baseActivity = null;

		/**
		 * ShopDetailViewGalleryAdapter의 생성자
		 * 
		 * @param drawableList
		 *            이미지 드로어블 리스트
		 * @param baseActivity
		 *            기본 엑티비티
		 */
		public ShopDetailViewGalleryAdapter(ArrayList<Drawable> drawableList,
				BaseActivity baseActivity) {
			this.drawableList = drawableList;
			this.baseActivity = baseActivity;
		}

		/** {@inheritDoc} */
		public int getCount() {
			return drawableList.size();
		}

		/** {@inheritDoc} */
		public Object getItem(int position) {
			return drawableList.get(position);
		}

		/** {@inheritDoc} */
		public long getItemId(int position) {
			return position;
		}

		/** {@inheritDoc} */
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is ignored. Each position always returns its own prebuilt row, so its
			// arrows and listeners stay with it.
			LinearLayout linearLayout = layoutList.get(position);

			PrtImageView iv = (PrtImageView) linearLayout
					.findViewById(R.id.themeshop_shopdetailview_gallery_row_img);

			Drawable drawable = drawableList.get(position);

			// A null entry, from a failed image download, leaves the row's image unset and without
			// the selection background.
			if (drawable != null) {
				iv.setImageDrawable(drawable);
				iv.setBackgroundResource(R.drawable.common_list_selected);
			}
			iv.setScaleType(ImageView.ScaleType.FIT_XY);

			// Each row is sized to fill the gallery.
			Gallery.LayoutParams parameter = new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			linearLayout.setLayoutParams(parameter);

			return linearLayout;
		}
	}

	/**
	 * 인텐트로 부터 themeid 받음
	 * 
	 * @param intent
	 *            인텐트
	 * @return themeId 테마 Id
	 */
	private int getThemeId(Intent intent) {
		int id = intent.getIntExtra("ThemeId", -1);
		PrtLog.d("" + id);
		return id;
	}

	/**
	 * Domain에서 테마 정보를 가져와서 View를 세팅한다.
	 */
	private void setViewContents() {
		PrtTextView titleTextView = (PrtTextView) this
				.findViewById(R.id.shopdetail_activity_top_title);
		String themeTitle = domain.getTitle();
		PrtLog.d(themeTitle);

		titleTextView.setText(themeTitle);
		titleTextView.setSelected(true);

		// itemId is the id taken from the intent, while themeId is the one parsed from the detail
		// XML.
		ThemeListInfoDomain buyData = new ThemeListInfoDomain();
		buyData.setItemId(themeId);
		buyData.setThemeTitle(themeTitle);
		buyData.setThemeId(domain.getThemeId());
		DownloadThemeOnClickListener buyListener = new DownloadThemeOnClickListener(this, buyData);
		PrtTextView buyButton = (PrtTextView) this
				.findViewById(R.id.shopdetail_activity_bottom_buy);
		buyButton.setOnClickListener(buyListener);

		// These keys match the extras ShopDetailViewThemeInfoDialog reads. A non-empty title there
		// makes it show these values instead of fetching the detail again.
		Bundle info = new Bundle();
		info.putString("title", domain.getTitle());
		info.putString("Tag", domain.getTag());
		info.putString("desc", domain.getDescript());
		ShopDetailInfoBtnClickListener infoListener = new ShopDetailInfoBtnClickListener(
				this, info);
		PrtTextView infoButton = (PrtTextView) this
				.findViewById(R.id.shopdetail_activity_bottom_info);
		infoButton.setOnClickListener(infoListener);
	}

	private void startTopBottomAnimation() {
		// An animation is running: its animations are cleared first, then the out set replaces
		// them on the bars and arrows.
		if (isAnimationDoing) {
			topLayout.clearAnimation();
			topLayout.setAnimation(topOutAnimtaion);
			bottomLayout.clearAnimation();
			bottomLayout.setAnimation(bottomOutAnimtaion);

			if (arrowImageViewList != null) {
				for (PrtImageView arrowImageView : arrowImageViewList) {
					arrowImageView.clearAnimation();
					arrowImageView.setAnimation(fadeOutAnimtaion);
				}
			}

			topOutAnimtaion.startNow();
			bottomOutAnimtaion.startNow();
			fadeOutAnimtaion.startNow();
		} else {
			// Idle branch: the in-out set is started. The listener flips isAnimationDoing when it
			// starts.
			topLayout.setAnimation(topInOutAnimtaion);
			bottomLayout.setAnimation(bottomInOutAnimtaion);

			if (arrowImageViewList != null) {
				for (PrtImageView arrowImageView : arrowImageViewList) {
					arrowImageView.clearAnimation();
					arrowImageView.setAnimation(fadeInOutAnimtaion);
				}
			}

			topInOutAnimtaion.startNow();
			bottomInOutAnimtaion.startNow();
			fadeInOutAnimtaion.startNow();
		}
	}

	class NextOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// The bars are toggled both before and after the slide.
			startTopBottomAnimation();

			int currentPosition = gallery.getSelectedItemPosition();

			// Guards the last position, where there is no next row.
			if (currentPosition < gallery.getCount() - 1) {
				LinearLayout currLayout = layoutList.get(currentPosition);
				LinearLayout nextLayout = layoutList.get(currentPosition + 1);

				// Fresh animation instances are loaded on every click. Only the current and next
				// rows get them.
				Animation leftInAnimation = AnimationUtils.loadAnimation(
						ShopDetailViewActivity.this,
						R.anim.left_in);
				Animation leftOutAnimation = AnimationUtils.loadAnimation(
						ShopDetailViewActivity.this,
						R.anim.left_out);

				nextLayout.setAnimation(leftInAnimation);
				currLayout.setAnimation(leftOutAnimation);

				// Moves the selection one step right, so the gallery shows the next row.
				gallery.setSelection(currentPosition + 1);
				startTopBottomAnimation();
			}
		}
	}

	class PrevOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			startTopBottomAnimation();

			int currentPosition = gallery.getSelectedItemPosition();

			// Guards position 0, where there is no previous row.
			if (currentPosition > 0) {
				LinearLayout prevLayout = layoutList.get(currentPosition - 1);
				LinearLayout currLayout = layoutList.get(currentPosition);

				Animation rightInAnimation = AnimationUtils.loadAnimation(
						ShopDetailViewActivity.this,
						R.anim.right_in);
				Animation rightOutAnimation = AnimationUtils.loadAnimation(
						ShopDetailViewActivity.this,
						R.anim.right_out);

				prevLayout.setAnimation(rightInAnimation);
				currLayout.setAnimation(rightOutAnimation);

				gallery.setSelection(currentPosition - 1);
				startTopBottomAnimation();
			}
		}
	}

	class TopBottomAnimationListener implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
			// The arrows and both bottom buttons become visible when any of the six animations
			// starts.
			isAnimationDoing = true;
			if (arrowImageViewList != null) {
				for (PrtImageView arrowImageView : arrowImageViewList) {
					arrowImageView.setVisibility(View.VISIBLE);
				}
			}
			((PrtTextView) findViewById(R.id.shopdetail_activity_bottom_buy)).setVisibility(View.VISIBLE);
			((PrtTextView) findViewById(R.id.shopdetail_activity_bottom_info)).setVisibility(View.VISIBLE);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// When an animation ends, the arrows and buttons are hidden again, so they stay
			// invisible between taps.
			isAnimationDoing = false;
			if (arrowImageViewList != null) {
				for (PrtImageView arrowImageView : arrowImageViewList) {
					arrowImageView.setVisibility(View.INVISIBLE);
				}
			}
			((PrtTextView) findViewById(R.id.shopdetail_activity_bottom_buy)).setVisibility(View.INVISIBLE);
			((PrtTextView) findViewById(R.id.shopdetail_activity_bottom_info)).setVisibility(View.INVISIBLE);
		}
	}

}
