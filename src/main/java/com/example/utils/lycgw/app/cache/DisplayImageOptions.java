/*
 * Immutable set of image display settings made through the nested Builder: the builder starts with
 * defaults, each setter returns the builder so calls can be chained, and build copies every value
 * into final fields. Getters then expose those values to the code that loads and shows the image.
 */
package com.example.utils.lycgw.app.cache;

import android.view.View;

/**
 * 图片显示配置
 * 
 * 
 */
public final class DisplayImageOptions {

	private final int beforeLoadingResId;// 加载前图片id
	private final int failedLoadingResId;// 出错图片id
	private final int emptyLoadingResId;// 默认图片id
	private final int roundPx;     // 圆角的大小
	private final boolean isImportant;    // 是否为重要图片
	private final int maxWidth;  // 输出最大像素
	private final int maxHeight; // 输出最大像素
	private final boolean isBackground;     // 是否作为背景显示
	private final CacheConsts.ImageShowType showType;     // 图片的显示方式
	private final boolean isLoadCache;     // 是否加载缓存

	/**
	 * Copies each builder field once; since all fields are primitives or an enum constant, later
	 * builder changes don't alter an options object already built.
	 */
	public DisplayImageOptions(Builder builder) {
		beforeLoadingResId = builder.beforeLoadingResId;
		failedLoadingResId = builder.failedLoadingResId;
		emptyLoadingResId = builder.emptyLoadingResId;
		roundPx = builder.roundPx;
		isImportant = builder.isImportant;
		maxWidth = builder.maxWidth;
		maxHeight = builder.maxHeight;
		isBackground = builder.isBackground;
		showType = builder.showType;
		isLoadCache = builder.isLoadCache;
	}

	public int getBeforeLoadingResId() {
		return beforeLoadingResId;
	}

	public int getFailedLoadingResId() {
		return failedLoadingResId;
	}

	public int getEmptyLoadingResId() {
		return emptyLoadingResId;
	}

	public int getRoundPx() {
		return roundPx;
	}

	public boolean isImportant() {
		return isImportant;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public boolean isBackground() {
		return isBackground;
	}

	public CacheConsts.ImageShowType getShowType() {
		return showType;
	}

	public boolean isLoadCache() {
		return isLoadCache;
	}

	public static class Builder {
		private int beforeLoadingResId;
		private int failedLoadingResId;
		private int emptyLoadingResId;
		/**
		 * Defaults when no setter is called: -1 for rounding and both size limits, important set
		 * to true, centre-crop show type and cache loading off; the three resource IDs stay 0.
		 */
		private int roundPx = CacheConsts.INVALID_NUMBER;
		private boolean isImportant = true;
		private int maxWidth = -1;
		private int maxHeight = -1;
		private boolean isBackground;
		private CacheConsts.ImageShowType showType = CacheConsts.ImageShowType.IMAGE_CORNER_CENTERCROP;
		private boolean isLoadCache = false;
		/**
		 * Ignores the view and only returns the builder, so it has no effect on the built options.
		 */
		public Builder setView(View v){
			return this;
		}
		
		public Builder setBeforeLoadingResId(int beforeLoadingResId) {
			this.beforeLoadingResId = beforeLoadingResId;
			return this;
		}

		public Builder setFailedLoadingResId(int failedLoadingResId) {
			this.failedLoadingResId = failedLoadingResId;
			return this;
		}

		public Builder setEmptyLoadingResId(int emptyLoadingResId) {
			this.emptyLoadingResId = emptyLoadingResId;
			return this;
		}

		public Builder setRoundPx(int roundPx) {
			this.roundPx = roundPx;
			return this;
		}

		public Builder setImportant(boolean isImportant) {
			this.isImportant = isImportant;
			return this;
		}

		public Builder setMaxWidth(int maxWidth) {
			this.maxWidth = maxWidth;
			return this;
		}

		public Builder setMaxHeight(int maxHeight) {
			this.maxHeight = maxHeight;
			return this;
		}

		public Builder setBackground(boolean isBackground) {
			this.isBackground = isBackground;
			return this;
		}

		public Builder setShowType(CacheConsts.ImageShowType showType) {
			this.showType = showType;
			return this;
		}

		public Builder setLoadCache(boolean isLoadCache) {
			this.isLoadCache = isLoadCache;
			return this;
		}

		/**
		 * Each call makes a new options object, so one builder can produce several variants with
		 * setter calls in between.
		 */
		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
