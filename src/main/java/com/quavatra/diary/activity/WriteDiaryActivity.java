/*
 * Screen for writing a new diary entry or showing and editing an existing one, held in a
 * PlanDiaryModel that every handler reads and changes. initView picks the model from the "diary"
 * intent extra, or builds a fresh one seeded with the text size, color, skin and font last stored
 * in SPUtil. initData then shows the text either in the read-only TextView or in the
 * ScrollEditText, and the right title, "保存" or "编辑", marks which of the two is active. The bottom
 * buttons change skin, text style, pictures, emoji and weather on the model directly. onRightClick
 * uploads the entry, and finish keeps an unsaved new entry's text as a draft for the next visit.
 */
package com.quavatra.diary.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.base.listener.ILoginListener;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.manager.SPUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.quavatra.diary.R;
import com.quavatra.diary.adapter.DiaryViewHelper;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.model.PlanDiaryModel;
import com.quavatra.diary.model.SaveSchData;
import com.quavatra.diary.other.DisplayUtil;
import com.quavatra.diary.other.DownLoadUtils;
import com.quavatra.diary.other.FontTool;
import com.quavatra.diary.other.IOnSpanCallback;
import com.quavatra.diary.other.OnImgDownloadListener;
import com.quavatra.diary.other.WriteDiaryPicHelper;
import com.quavatra.diary.view.ViewExpandAnimation;
import com.quavatra.diary.view.widget.ScrollEditText;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WriteDiaryActivity extends MyActivity implements OnImgDownloadListener {

	/**
	 * Single source of truth for the entry; the save request and the preference caches both read
	 * their values from it.
	 */
	public PlanDiaryModel diary;

	public TextView dateText;

	public ImageView weatherButton;

	public RelativeLayout contentLayout;

	public RelativeLayout bottomLayout;

	public RelativeLayout bottomContent;

	public TextView contentView;

	public ScrollEditText contentEdit;

	public InputMethodManager inputMethodManager;

	public ImageView optionButton;

	public ImageView emojiButton;

	public ImageView skinButton;

	public ImageView fontButton;

	public ImageView pictureButton;

	public WriteDiaryActivity activity;

	public ListView emojiList;

	/**
	 * Becomes true just before an upload starts and false again if it fails; finish reads it to
	 * decide whether to keep a draft.
	 */
	public boolean saved = false;

	public MyClickListener clickListener = new MyClickListener();

	/**
	 * Used for the header date, so an entry shows as year-month-day plus hours and minutes.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Preference keys whose values are stored as decimal strings and read back with
	 * Integer.parseInt, except the content key, which holds the raw editor text.
	 */
	public static final String LAST_TEXT_SIZE_KEY = "DIARY_LAST_TEXT_SIZE";
	public static final String LAST_TEXT_COLOR_KEY = "DIARY_LAST_TEXT_COLOR";
	public static final String LAST_SKIN_KEY = "DIARY_LAST_SKIN";
	public static final String LAST_FONT_KEY = "DIARY_LAST_FONT";
	public static final String LAST_CONTENT_KEY = "DIARY_LAST_CONTENT";

	@Override
	public int getLayoutId() {

		return R.layout.activity_write_diary;
	}

	@Override
	public void initView() {
		activity = this;
		dateText = findViewById(R.id.tvDayOfMonth);
		contentView = findViewById(R.id.tvSaveContent);
		contentEdit = findViewById(R.id.etSaveContent);
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		skinButton = findViewById(R.id.btn1);
		fontButton = findViewById(R.id.btn2);
		pictureButton = findViewById(R.id.btn3);
		emojiButton = findViewById(R.id.btn4);
		optionButton = findViewById(R.id.btn5);
		weatherButton = findViewById(R.id.btnWheather);

		optionButton.setVisibility(View.INVISIBLE);

		// With no "diary" extra this is a new entry; otherwise the passed model is edited in
		// place.
		if (getIntent().getExtras() == null || getIntent().getExtras().get("diary") == null) {
			diary = new PlanDiaryModel();

			String dateStr = getIntent().getStringExtra("_date");
			if (!TextUtils.isEmpty(dateStr)) {
				// Expects "Y-M-D" digits: Date takes years since 1900 and a zero-based month, so
				// month 3 becomes index 2.
				String[] arr = dateStr.split("-");
				int year = Integer.parseInt(arr[0]);
				int month = Integer.parseInt(arr[1]);
				int date = Integer.parseInt(arr[2]);
				Date dateT = new Date(year - 1900, month - 1, date);
				diary.time = dateT.getTime();
				dateText.setText(dateFormat.format(dateT));
			}

			/** 顺序赋值 */
			String textSizeCache = SPUtil.getInstance().getString(LAST_TEXT_SIZE_KEY);
			String textColorCache = SPUtil.getInstance().getString(LAST_TEXT_COLOR_KEY);
			String skinCache = SPUtil.getInstance().getString(LAST_SKIN_KEY);
			String fontCache = SPUtil.getInstance().getString(LAST_FONT_KEY);

			// Each cached style is applied only when present, so a first-time user keeps the
			// model's own defaults.
			if (!TextUtils.isEmpty(textSizeCache)) {
				diary.textSize = Integer.parseInt(textSizeCache);
			}
			if (!TextUtils.isEmpty(textColorCache)) {
				diary.textColor = Integer.parseInt(textColorCache);
			}
			if (!TextUtils.isEmpty(skinCache)) {
				diary.skin = Integer.parseInt(skinCache);
			}
			if (!TextUtils.isEmpty(fontCache)) {
				diary.font = Integer.parseInt(fontCache);
			}
		} else {
			diary = (PlanDiaryModel) getIntent().getExtras().get("diary");
			// A color of 0 is fully transparent in ARGB and would hide the text, so a grey
			// fallback is used.
			if (diary.textColor == 0) {
				diary.textColor = 0xff767676;
			}

		}

		bottomLayout = findViewById(R.id.bottom_layout);
		bottomContent = findViewById(R.id.bottom_content);

		contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, diary.textSize);

		contentLayout = findViewById(R.id.content_layout);
		// Skins are looked up by name, so skin n must exist as mipmap diary_skin_n.
		contentLayout.setBackgroundResource(getResources().getIdentifier("diary_skin_" + diary.skin, "mipmap", getPackageName()));

		MobclickAgent.onEvent(this, "write_diary");
	}

	@Override
	public void initData() {
		bindClickListeners();

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		Date date = new Date(diary.time);
		dateText.setText(dateFormat.format(date));
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTimeInMillis(diary.time);

		// Empty content means a new or blank entry: open the editor directly with the save title.
		if (TextUtils.isEmpty(diary.content)) {
			contentEdit.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			contentEdit.requestFocus();
			setRightTitle("保存");

			String lastContent = SPUtil.getInstance().getString(LAST_CONTENT_KEY);
			// The draft is cleared as soon as it is read, so it is offered only once.
			SPUtil.getInstance().putString(LAST_CONTENT_KEY, "");
			if (lastContent != null) {
				WriteDiaryPicHelper.setRichText(contentEdit, lastContent, true, this);
				contentEdit.setSelection(contentEdit.getText().length());
			}
		} else {
			WriteDiaryPicHelper.setRichText(contentView, diary.content, true, this);
		}

		contentLayout.setBackgroundResource(getResources().getIdentifier("diary_skin_" + diary.skin, "mipmap", getPackageName()));
		contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, diary.textSize);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, diary.textSize);
		contentEdit.setTextColor(diary.textColor);
		contentView.setTextColor(diary.textColor);
		// Weather index n maps to drawable weather_n.
		weatherButton.setImageResource(getResources().getIdentifier("weather_" + diary.weather, "drawable", getPackageName()));
		applyFont();
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		contentLayout.setOnClickListener(clickListener);
		contentEdit.setOnClickListener(clickListener);

		skinButton.setOnClickListener(bottomClickListener);
		fontButton.setOnClickListener(bottomClickListener);
		pictureButton.setOnClickListener(bottomClickListener);
		emojiButton.setOnClickListener(bottomClickListener);
		optionButton.setOnClickListener(bottomClickListener);
		weatherButton.setOnClickListener(bottomClickListener);
	}

	@Override
	public void finish() {
		super.finish();
		SPUtil.getInstance().putString(LAST_FONT_KEY, "" + diary.font);
		// Drafts are kept only for new entries (_id 0) that were not sent for saving; the font is
		// stored in all cases, unlike the other styles, which are stored only on save.
		if (saved | diary._id != 0) {
			return;
		}
		SPUtil.getInstance().putString(LAST_CONTENT_KEY, contentEdit.getText().toString());
	}

	public View.OnClickListener bottomClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Any panel action on an entry shown read-only first moves its text into the editor,
			// without the keyboard, so later inserts have an editor to go into.
			if ("编辑".equals(getRightTitle())) {
				switchToEdit(false);
			}

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden so that it does not cover the panel about to open.
			imm.hideSoftInputFromWindow(getContentView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			if (v == skinButton) {
				bottomContent.removeAllViews();
				getLayoutInflater().inflate(R.layout.write_diary_skin_bottom, bottomContent);

				int basicHeight = DisplayUtil.dp2px(60);
				// Starts the expand animation only when the panel is exactly at its base height;
				// with dp2px(60) giving h pixels, it animates from h to 3h.
				if (bottomLayout.getLayoutParams().height == basicHeight) {
					ViewExpandAnimation animation = new ViewExpandAnimation(bottomLayout, basicHeight, basicHeight * 3);
					bottomLayout.startAnimation(animation);
				}

				LinearLayout skinLayout = bottomContent.findViewById(R.id.skinlayout);

				View.OnClickListener listener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each swatch's view id is its skin index, so clicking swatch 3 selects
						// diary_skin_3.
						diary.skin = v.getId();
						contentLayout.setBackgroundResource(getResources().getIdentifier("diary_skin_" + diary.skin, "mipmap",
								getPackageName()));
					}
				};

				// Eight swatches with ids 0 to 7; only the last one also gets a right margin, so
				// the row ends with padding.
				for (int i = 0; i < 8; i++) {
					View skin = new View(WriteDiaryActivity.this);
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(DisplayUtil.dp2px(60), DisplayUtil.dp2px(60));
					if (i == 7) {
						llp.setMargins(DisplayUtil.dp2px(10), 0, DisplayUtil.dp2px(10), 0);
					} else {
						llp.setMargins(DisplayUtil.dp2px(10), 0, 0, 0);
					}
					skinLayout.addView(skin, llp);
					skin.setId(i);
					skin.setBackgroundResource(getResources().getIdentifier("diary_skin_small_" + i, "mipmap",
							getPackageName()));
					skin.setOnClickListener(listener);
				}
			} else if (v == fontButton) {
				bottomContent.removeAllViews();
				getLayoutInflater().inflate(R.layout.write_diary_font_bottom, bottomContent);

				// 设置布局高度
				int basicHeight = DisplayUtil.dp2px(60);
				if (bottomLayout.getLayoutParams().height == basicHeight) {
					ViewExpandAnimation animation = new ViewExpandAnimation(bottomLayout, basicHeight, basicHeight * 3);
					bottomLayout.startAnimation(animation);
				}

				View.OnClickListener sizeListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Button b = (Button) v;
						// The button label is the size itself, so the "16" button sets 16 dp on
						// both text views.
						diary.textSize = Integer.parseInt(b.getText().toString());
						contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, diary.textSize);
						contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, diary.textSize);
					}
				};
				bottomContent.findViewById(R.id.textSize12).setOnClickListener(sizeListener);
				bottomContent.findViewById(R.id.textSize14).setOnClickListener(sizeListener);
				bottomContent.findViewById(R.id.textSize16).setOnClickListener(sizeListener);
				bottomContent.findViewById(R.id.textSize18).setOnClickListener(sizeListener);
				bottomContent.findViewById(R.id.textSize20).setOnClickListener(sizeListener);
				bottomContent.findViewById(R.id.textSize22).setOnClickListener(sizeListener);
				View.OnClickListener colorListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each color view carries its color string as its tag, parsed with
						// Color.parseColor.
						diary.textColor = Color.parseColor((String) v.getTag());
						contentView.setTextColor(diary.textColor);
						contentEdit.setTextColor(diary.textColor);
					}
				};
				bottomContent.findViewById(R.id.color0).setOnClickListener(colorListener);
				bottomContent.findViewById(R.id.color1).setOnClickListener(colorListener);
				bottomContent.findViewById(R.id.color2).setOnClickListener(colorListener);
				bottomContent.findViewById(R.id.color3).setOnClickListener(colorListener);
				bottomContent.findViewById(R.id.color4).setOnClickListener(colorListener);
				bottomContent.findViewById(R.id.color5).setOnClickListener(colorListener);
				View.OnClickListener fontListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The font index comes from the view tag; applyFont treats 0 as the system
						// default.
						diary.font = Integer.parseInt((String) v.getTag());
						applyFont();
					}
				};
				bottomContent.findViewById(R.id.font0).setOnClickListener(fontListener);
				bottomContent.findViewById(R.id.font1).setOnClickListener(fontListener);
				bottomContent.findViewById(R.id.font2).setOnClickListener(fontListener);
				bottomContent.findViewById(R.id.font3).setOnClickListener(fontListener);
			} else if (v == pictureButton) {
				if (XXPermissions.isHasPermission(activity,
						"android.permission.READ_EXTERNAL_STORAGE",
						"android.permission.WRITE_EXTERNAL_STORAGE",
						"android.permission.CAMERA")) {
					WriteDiaryPicHelper.choosePicture(WriteDiaryActivity.this);
				} else {
					XXPermissions.with(activity)
							.constantRequest()
							.permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
							.request(new OnPermission() {

								@Override
								public void hasPermission(List<String> granted, boolean all) {
								}

								@Override
								public void noPermission(List<String> denied, boolean never) {
								}
							});
				}
			} else if (v == emojiButton) {
				bottomContent.removeAllViews();

				int basicHeight = DisplayUtil.dp2px(60);
				if (bottomLayout.getLayoutParams().height == basicHeight) {
					ViewExpandAnimation animation = new ViewExpandAnimation(bottomLayout, basicHeight, basicHeight * 3);
					bottomLayout.startAnimation(animation);
				}

				// The emoji list is built once and reused, because removeAllViews only detaches
				// it.
				if (emojiList == null) {
					emojiList = new ListView(WriteDiaryActivity.this);
					emojiList.setDivider(null);
					emojiList.setAdapter(new DiaryViewHelper.EmojiPanelAdapter(WriteDiaryActivity.this, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The clicked cell's view id picks the mipmap "emoji_" plus that id.
							String emoji = "emoji_" + v.getId();
							insertEmoji(emoji);
						}
					}));
				}
				bottomContent.addView(emojiList);
			} else if (v == optionButton) {

			} else if (v == weatherButton) {
				Intent intent = new Intent(WriteDiaryActivity.this, ChooseWeatherActivity.class);
				// Request code 100 comes back to onActivityResult as the weather choice.
				startActivityForResult(intent, 100);
			}
		}
	};

	public void applyFont() {
		if (diary.font == 0) {
			contentView.setTypeface(Typeface.DEFAULT);
			contentEdit.setTypeface(Typeface.DEFAULT);
		} else {
			// Index 0 means the default typeface, so stored fonts are shifted by one: font 2 loads
			// FontTool.getFont(1).
			contentView.setTypeface(FontTool.getFont(diary.font - 1));
			contentEdit.setTypeface(FontTool.getFont(diary.font - 1));
		}
	}

	public void insertEmoji(String emoji) {
		int emojiId = getResources().getIdentifier(emoji, "mipmap", getPackageName());

		Drawable d = getResources().getDrawable(emojiId);
		d.setBounds(0, 0, DisplayUtil.dp2px(WriteDiaryPicHelper.EMOJI_DP), DisplayUtil.dp2px(WriteDiaryPicHelper.EMOJI_DP));
		ImageSpan span = new ImageSpan(d);
		// The span covers literal img-tag text, so the editor's plain string, which is what gets
		// saved, holds the tag, and setRichText can turn it back into an image.
		SpannableString imgSpannable = new SpannableString("<img src=\"" + WriteDiaryPicHelper.EMOJI + emoji + "\"/>");
		imgSpannable.setSpan(span, 0, imgSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		Editable editable = contentEdit.getEditableText();
		int start = contentEdit.getSelectionStart();
		// Inserts at the cursor when it lies inside the text; with no selection (-1) or the cursor
		// at the end, it appends.
		if (start >= 0 && start < editable.length()) {
			editable.insert(start, imgSpannable);
		} else {
			editable.append(imgSpannable);
		}

	}

	public void switchToEdit(boolean showKeyboard) {
		contentEdit.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		if (showKeyboard) {
			contentEdit.requestFocus();
			inputMethodManager.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);
		}
		// The read-only view's string still holds the img-tag text under its spans, so re-parsing
		// it rebuilds the images in the editor.
		WriteDiaryPicHelper.setRichText(contentEdit, contentView.getText().toString(), true, this);
		contentEdit.setSelection(contentEdit.getText().length());
		setRightTitle("保存");
	}

	public class MyClickListener extends NoDoubleViewClickListener {

		private MyClickListener() {
		}

		@Override
		public void onNoDoubleClick(View v) {
			// Tapping the text area runs the panel animation only when the panel is taller than
			// its base height.
			if (v == contentLayout || v == contentEdit) {
				int basicHeight = DisplayUtil.dp2px(60);
				if (bottomLayout.getLayoutParams().height > basicHeight) {
					ViewExpandAnimation animation = new ViewExpandAnimation(bottomLayout, basicHeight, basicHeight * 3);
					bottomLayout.startAnimation(animation);
				}
			}
		}
	}

	@Override
	public void onRightClick(View v) {

		// The "编辑" title means the entry is shown read-only, so the button switches to editing
		// instead of saving.
		if ("编辑".equals(getRightTitle())) {
			switchToEdit(true);
		} else {
			inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			// New entries without a chosen date get the current time.
			if (diary.time == 0) {
				diary.time = System.currentTimeMillis();
			}
			diary.content = contentEdit.getText().toString();
			diary.hasUpLoaded = false;
			// Empty text is not uploaded; only a toast is shown.
			if (!TextUtils.isEmpty(diary.content)) {
				setRightTitle("编辑");
				try {
					// Only a save attempt stores size, color and skin for the next new entry.
					SPUtil.getInstance().putString(LAST_TEXT_SIZE_KEY, "" + diary.textSize);
					SPUtil.getInstance().putString(LAST_TEXT_COLOR_KEY, "" + diary.textColor);
					SPUtil.getInstance().putString(LAST_SKIN_KEY, "" + diary.skin);
					diary.hasUpLoaded = false;
					// Set before the save request, so finish skips storing a draft; a failed save
					// clears it again.
					saved = true;
					SaveSchData.uploadDiary(diary, new ILoginListener() {
						@Override
						public void onResult(String data, int code) {

							// Only a result code of 200 counts as saved; on failure the text stays in
							// the editor, the title turns back to save and leaving keeps a draft.
							if (code == 200) {
								// The result code 1 tells the caller a diary was saved.
								setResult(1);
								WriteDiaryActivity.this.onBackPressed();
								toast("保存成功");
								WriteDiaryActivity.this.finish();
							} else {
								saved = false;
								setRightTitle("保存");
								toast("保存失败");
							}

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtils.show("还没有记录内容");
			}
		}
	}

	public void handleResult(String data, int code) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 0 to 3 are steps of the picture flow: the picked or shot image is cropped first,
		// and code 2 brings back the cropped result.
		switch (requestCode) {
			// 如果是直接从相册获取
			case 0:
			case 3:
				if (resultCode != RESULT_CANCELED) {
					// A gallery result carries its image URI in the intent, whereas a camera
					// result uses the URI kept in WriteDiaryPicHelper.cameraUri.
					WriteDiaryPicHelper.cropImage(this, data.getData());
				}
				break;
			// 如果是调用相机拍照时
			case 1:
				if (resultCode != RESULT_CANCELED) {
					WriteDiaryPicHelper.cropImage(this, WriteDiaryPicHelper.cameraUri);
				}
				break;
			// 取得裁剪后的图片
			case 2:

				if (resultCode == RESULT_OK) {
					Bitmap bm = null;
					try {
						bm = MediaStore.Images.Media.getBitmap(getContentResolver(), WriteDiaryPicHelper.cropUri);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.show("错误：" + e.getMessage());
						return;
					}

					// The cropped bitmap is written to a file, and the file path becomes the
					// img-tag source stored in the content.
					final String imagePath = WriteDiaryPicHelper.saveBitmap(bm);
					if (imagePath == null) {
						ToastUtils.show("图片保存失败");
						return;
					}
					WriteDiaryPicHelper.createImageSpan(activity, imagePath, new IOnSpanCallback() {
						@Override
						public void onSpanClick(ImageSpan span) {
							SpannableString imgSpannable = new SpannableString("<img src=\"" + WriteDiaryPicHelper.FILE + imagePath + "\"/>");
							imgSpannable.setSpan(span, 0, imgSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							Editable editable = contentEdit.getEditableText();
							//edittext插入图片
							int start = contentEdit.getSelectionStart();
							if (start >= 0 && start < editable.length()) {
								editable.insert(start, imgSpannable);
							} else {
								editable.append(imgSpannable);
							}
							// Adds a line break after the image; the offset is the cursor position
							// plus the tag length, so it lands right after the inserted tag.
							editable.insert(start + imgSpannable.length(), "\n");
						}
					});


				}

				break;
			case 100:
				// -1 is the missing-value sentinel, so a result without a weather index leaves the
				// current weather as it is.
				if (data != null && data.getIntExtra("weather", -1) != -1) {
					diary.weather = data.getIntExtra("weather", -1);
					weatherButton.setImageResource(getResources().getIdentifier("weather_" + diary.weather, "drawable",
							getPackageName()));
				}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		//umeng
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDownloadSuccess(DownLoadUtils downLoadUtils, Object target) {
		// UI views may only be touched on the main thread, so re-rendering is posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Re-parses whichever view is visible from its own text, so its img tags are
				// rendered again after the download finishes.
				if (contentEdit.getVisibility() == View.VISIBLE) {
					WriteDiaryPicHelper.setRichText(contentEdit, contentEdit.getText().toString(), true, WriteDiaryActivity.this);
				} else {
					WriteDiaryPicHelper.setRichText(contentView, contentView.getText().toString(), true, WriteDiaryActivity.this);
				}
			}
		});
	}

	@Override
	public void onDownloadFailed(DownLoadUtils downLoadUtils, Exception e) {

	}
}
