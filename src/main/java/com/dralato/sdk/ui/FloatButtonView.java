/*
 * Shows a draggable floating button over the host activity's window through the WindowManager,
 * with a side menu whose items open YGCoreActivity pages. The constructor registers an
 * accelerometer listener and loads four slide animations, and createFloatView inflates the float
 * layout, wires the button's click and touch listeners and adds the view. A tap toggles showMenu
 * and hideMenu, while a drag moves the window and on release snaps it to the nearer edge, which
 * sets currentPosition and so the panel the menu goes into. The dismiss item removes the view and
 * sets isHide, after which a shake recreates it; cancleFloatView removes the view and stops sensor
 * updates.
 */
package com.dralato.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dralato.sdk.manager.YYGameSdk;
import com.dralato.sdk.util.ResUtil;

/**
 * 悬浮菜单按钮
 * 
 */
public class FloatButtonView implements SensorEventListener {
	/**
	 *菜单位置
	 * */
	enum Position {
		LEFT, RIGHT
	}

	/** 屏幕宽度 **/
	private int mScreenWidth;
	/** 屏幕高度 **/
	private int mScreenHeight;
	/**
	 * The button image inside mFloatView; a tap on it toggles the menu, and a drag moves the whole
	 * window.
	 */
	private ImageView mFloatMenu;
	/** 展示菜单栏的左右布局 **/
	private LinearLayout leftMenuLayout, rightMenuLayout;
	/**
	 * Built on the first createFloatView call and reused after that, so the last dragged position
	 * survives a dismiss and a shake that brings the view back.
	 */
	private WindowManager.LayoutParams params;
	/** 菜单栏是否显示 **/
	private boolean isShowMenu = false;
	private Activity mActivity;
	/**
	 * The edge the button last snapped to on release; showMenu uses it to pick the panel and the
	 * slide-in animation.
	 */
	private Position currentPosition = Position.LEFT;
	/** 整个悬浮菜单 **/
	public static View mFloatView;
	/**
	 * Assigned in createFloatView; the removal calls in the dismiss item and cancleFloatView use
	 * the value set there.
	 */
	public static WindowManager wm;
	SensorManager sensorManager;
	private Sensor sensor; // 加速感应器
	/**
	 * Set only by the dismiss item; while it is true, onSensorChanged recreates the view on a
	 * shake.
	 */
	private boolean isHide = false;
	/**
	 * Compared with each axis on its own, in m/s²; at rest gravity gives about 9.8 on one axis, so
	 * for example x=16 triggers a shake but x=14, y=14, z=14 does not.
	 */
	int shakeThreshold = 15;
	// animation
	private Animation leftInAnimation;
	private Animation rightInAnimation;
	private Animation leftOutAnimation;
	private Animation rightOutAnimation;
	/**摇晃后参数**/
	public static final String OPERATION = "operation";
	public static final int OPERATION_SHOW = 100;// show
	public static final int OPERATION_HIDE = 101;// hide

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings are ignored unless the user dismissed the view, although the listener stays
		// registered from the constructor until cancleFloatView.
		if (isHide) {
			float x = Math.abs(event.values[SensorManager.DATA_X]); // 获取x轴方向加速度
			float y = Math.abs(event.values[SensorManager.DATA_Y]); // 获取y轴方向加速度
			float z = Math.abs(event.values[SensorManager.DATA_Z]); // 获取z轴方向加速度
			/**摇一摇，显示悬浮窗**/
			if (x > shakeThreshold || y > shakeThreshold || z > shakeThreshold) {
				// createFloatView clears isHide first, so the readings that follow do not create a
				// second view.
				createFloatView();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Reinflated on every initItem call, so each showMenu adds a fresh view that has no parent and
	 * shows the current bind state.
	 */
	View menu = null;
	/** 菜单栏接口事件 **/
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every item closes the menu before its own action, the dismiss item included.
			hideMenu();
			Intent intent = new Intent(mActivity, YGCoreActivity.class);
			// Ids are looked up by name through ResUtil on each click and checked in turn; an id
			// that matches none only hides the menu.
			if (v.getId() == ResUtil.getId(mActivity, "account")) {
				intent.putExtra(YGCoreActivity.KEY, YGCoreActivity.SHOW_USER_CENTER);
				mActivity.startActivity(intent);
			} else if (v.getId() == ResUtil.getId(mActivity, "community")) {
				intent.putExtra(YGCoreActivity.KEY, YGCoreActivity.SHOW_PAGE_FORUM);
				mActivity.startActivity(intent);
			} else if (v.getId() == ResUtil.getId(mActivity, "offical_web")) {
				intent.putExtra(YGCoreActivity.KEY, YGCoreActivity.SHOW_PAGE_HOME);
				mActivity.startActivity(intent);
			} else if (v.getId() == ResUtil.getId(mActivity, "dissmiss")) {
				// Clears the static reference after removal so cancleFloatView skips it, and
				// isHide lets a shake bring the view back.
				wm.removeView(mFloatView);
				mFloatView = null;
				isHide = true;
				Toast.makeText(mActivity, "摇一摇后可以重新出现菜单", Toast.LENGTH_SHORT)
						.show();
			} else if (v.getId() == ResUtil.getId(mActivity, "gift")) {
				intent.putExtra(YGCoreActivity.KEY, YGCoreActivity.SHOW_PAGE_GIFT);
				mActivity.startActivity(intent);
			}
		}
	};

	/**
	 * Registers for accelerometer events at the fastest rate right away, before any view is shown;
	 * screen size is read once here, so edge snapping uses the size at construction.
	 */
	public FloatButtonView(Activity activity) {
		super();
		this.mActivity = activity;
		sensorManager = (SensorManager) mActivity
				.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager
				.registerListener(this, sensor,
						SensorManager.SENSOR_DELAY_FASTEST);
		mScreenWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		mScreenHeight = activity.getWindowManager().getDefaultDisplay()
				.getHeight();// 屏幕高度 // 初始化动画
		leftInAnimation = AnimationUtils.loadAnimation(activity, ResUtil
				.getAnimation(mActivity, "zhidian_left_in"));
		rightInAnimation = AnimationUtils.loadAnimation(activity, ResUtil
				.getAnimation(mActivity, "zhidian_right_in"));
		leftOutAnimation = AnimationUtils.loadAnimation(activity, ResUtil
				.getAnimation(mActivity, "zhidian_left_out"));
		rightOutAnimation = AnimationUtils.loadAnimation(activity, ResUtil
				.getAnimation(mActivity, "zhidian_right_out"));

	}

	/**
	 * 创建整个悬浮窗
	 * */
	public void createFloatView() {
		// Cleared first, so a strong shake gives no further calls while the view is being rebuilt.
		isHide = false;
		// A new view on each call, so the panels, the button and their listeners are all rebound
		// here.
		mFloatView = LayoutInflater.from(mActivity).inflate(
				ResUtil.getLayoutId(mActivity, "yy_float"), null);// 加载控件
		leftMenuLayout = mFloatView.findViewById(ResUtil.getId(
				mActivity, "leftMenu"));// 左面的layout
		rightMenuLayout = mFloatView.findViewById(ResUtil
				.getId(mActivity, "rightMenu"));// 右面的layout
		mFloatMenu = mFloatView.findViewById(ResUtil.getId(
				mActivity, "floatMenu"));// 整个菜单的按钮
		mFloatMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowMenu)
					hideMenu();
				else
					showMenu();

			}
		});
		initItem();
		wm = (WindowManager) mActivity
				.getSystemService(Context.WINDOW_SERVICE);
		// Only the first call builds these: NOT_TOUCH_MODAL with NOT_FOCUSABLE passes touches
		// outside the button and key input on to the activity underneath.
		if (params == null) {
			params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			params.format = PixelFormat.RGBA_8888;
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// With LEFT gravity, x counts from the left edge and y is an offset from the vertical
			// centre, so x=0 means flush left.
			params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		}
		mFloatMenu.setOnTouchListener(new View.OnTouchListener() {
			int lastX, lastY;
			// 记录按下时的坐标
			int paramX, paramY;
			// 拖动超过触摸阈值后松手不算点击
			boolean isMoved;
			int touchSlop = ViewConfiguration.get(mActivity).getScaledTouchSlop();

			// 记录按下时控件的坐标
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The window can be dragged only while the menu is closed; with the menu open,
				// touches go only to the click handling.
				if (!isShowMenu) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Stores the raw screen point and the window position at press; each move
						// is applied as an offset from these, not added step by step.
						lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
						lastY = (int) event.getRawY();
						paramX = params.x;
						paramY = params.y;
						isMoved = false;
						break;
					case MotionEvent.ACTION_MOVE:
						// Example: a press at rawX 100 with params.x 0, then a move to rawX 130,
						// gives dx=30 and params.x=30.
						int dx = (int) event.getRawX() - lastX;
						int dy = (int) event.getRawY() - lastY;
						params.x = paramX + dx;
						params.y = paramY + dy; // 更新浮动窗口位置参数
						// Once any move passes the slop, isMoved stays true even if the finger
						// goes back to where it started.
						isMoved = isMoved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
						wm.updateViewLayout(mFloatView, params);
						break;
					case MotionEvent.ACTION_UP:
						int upX = (int) event.getRawX();
						// Example: with width 1080, a release at rawX 600 is past 540, so x goes
						// to 1080 and the button sits at the right.
						if (upX > mScreenWidth / 2) {
							params.x = mScreenWidth;
							wm.updateViewLayout(mFloatView, params); // 刷新显示
							currentPosition = Position.RIGHT;
						} else {
							params.x = 0;
							wm.updateViewLayout(mFloatView, params);// 刷新显示
							currentPosition = Position.LEFT;
						}
						if (isMoved) {
							event.setAction(MotionEvent.ACTION_CANCEL);
						}
						break;
					}
				}
				// Returning false lets the ImageView still handle the touch, so a tap also reaches
				// the click listener that toggles the menu; a release after a drag reaches it as a
				// cancel.
				return false;
			}
		});
		// Added with the shared params, so a view that is recreated shows up where it was last
		// dropped.
		wm.addView(mFloatView, params);// 显示悬浮框
	}

	/**
	 * 初始化菜单
	 * */
	private void initItem() {
		// Rebuilds the menu and binds all five item listeners to the one shared handler.
		menu = LayoutInflater.from(mActivity).inflate(
				ResUtil.getLayoutId(mActivity, "yy_menu_layout_left"), null);
		menu.findViewById(ResUtil.getId(mActivity, "account")).setOnClickListener(onClickListener);
		menu.findViewById(ResUtil.getId(mActivity, "gift")).setOnClickListener(onClickListener);
		menu.findViewById(ResUtil.getId(mActivity, "offical_web")).setOnClickListener(onClickListener);
		menu.findViewById(ResUtil.getId(mActivity, "community")).setOnClickListener(onClickListener);
		menu.findViewById(ResUtil.getId(mActivity, "dissmiss")).setOnClickListener(onClickListener);
		String bindStatus = YYGameSdk.userMap.get("bindStatus");
		View accountLogo = menu.findViewById(ResUtil.getId(mActivity,"menu_account_safe"));
		// The account-safety marker shows only for "0"; any other value, or a missing key (null),
		// hides it.
		if ("0".equals(bindStatus)) { 
			accountLogo.setVisibility(View.VISIBLE);
		}else{
			accountLogo.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏菜单
	 * */
	private void hideMenu() {
		// Marked closed before the animations run, so the touch listener can drag again at once.
		isShowMenu = false;// 是否显示关闭
		if (currentPosition == Position.RIGHT) {
			mFloatMenu.setImageResource(ResUtil.getDrawableId(mActivity,
					"yy_normal"));
		} else {
			mFloatMenu.setImageResource(ResUtil.getDrawableId(mActivity,
					"yy_normal"));
		}
		// The out-animations are crossed: leftMenuLayout plays rightOutAnimation and
		// rightMenuLayout plays leftOutAnimation, and each end listener empties and hides its
		// panel so the next showMenu can add the menu again.
		rightOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				leftMenuLayout.removeAllViews();
				leftMenuLayout.setVisibility(View.GONE);
			}
		});
		leftMenuLayout.startAnimation(rightOutAnimation);// 左边隐藏动画
		rightMenuLayout.startAnimation(leftOutAnimation);// 右边隐藏
		leftOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rightMenuLayout.removeAllViews();
				rightMenuLayout.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * 显示菜单
	 * */
	private void showMenu() {
		// initItem runs first so the menu added below is a new view; adding a view that already
		// has a parent throws.
		isShowMenu = true;
		initItem();
		// The menu goes into the panel opposite the edge: the left panel when the button is on the
		// right, the right panel otherwise.
		if (currentPosition == Position.RIGHT) {
			mFloatMenu.setImageResource(ResUtil.getDrawableId(mActivity,
					"yy_float_btn_right_show"));
			leftMenuLayout.setVisibility(View.VISIBLE);
			leftMenuLayout.addView(menu);
			leftMenuLayout.startAnimation(rightInAnimation);// 右边显示动画
		} else {
			mFloatMenu.setImageResource(ResUtil.getDrawableId(mActivity,
					"yy_float_btn_left_show"));
			rightMenuLayout.setVisibility(View.VISIBLE);
			rightMenuLayout.addView(menu);
			rightMenuLayout.startAnimation(leftInAnimation);// 左边显示动画
		}
	}

	/**
	 * 移除悬浮框
	 * */
	public void cancleFloatView() {
		// This guard skips removal when nothing is attached, as after a dismiss; the sensor is
		// released in any case, so shakes stop recreating the view.
		if (mFloatView != null) {
			wm.removeView(mFloatView);
			isHide = false;
			mFloatView = null;
		}
		sensorManager.unregisterListener(this);
	}

}
