/*
 * Moves a window tileWidth pixels wide across a strip wrapWidth pixels long that wraps around.
 * scroll adds the speed to the start offset and works out the end again, wrapping each one past
 * wrapWidth. The visible getters give the width and start of the part to draw, and both depend on
 * whether the window currently crosses the wrap point.
 */
package com.lorrorel.game.devilninja_beta.a;

public final class ScrollLayer {

	private int wrapWidth, viewWidth, tileHeight, tileWidth;
	private float offsetX, endX, startY, endY, frameOffset, 
	/** 移动速度，滚动 */
	scrollSpeed = 0F, lastScroll = 0F, lastOffset = 0F, lastEnd = 0F, totalScroll;

	public ScrollLayer(int wrapWidth, int tileWidth, int tileHeight) {
		this.wrapWidth = wrapWidth;
		this.viewWidth = 320;
		this.tileHeight = tileHeight;
		this.tileWidth = tileWidth;
		this.offsetX = 0F;
		this.endX = this.offsetX + this.tileWidth;
		this.startY = 0F;
		this.endY = this.startY + this.tileHeight;
		this.frameOffset = 0F;
		this.totalScroll = 0F;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setScrollSpeed(float speed) {
		this.scrollSpeed = speed;
	}

	public float getEndX() {
		return endX;
	}

	public int getTileHeight() {
		return tileHeight;
	}

	/** 	可见长度 */
	public float getVisibleWidth() {
		// With a wrapWidth of 480, a tileWidth of 320 and an offset of 300, endX wraps to 140, so
		// this returns 180 and getVisibleStart returns 140. When the window does not wrap, these
		// give tileWidth and 0.
		return endX > offsetX ? tileWidth : wrapWidth - offsetX;
	}

	/** 可见起始位置 */
	public float getVisibleStart() {
		return endX > offsetX ? 0F : endX;
	}

	public void scroll() {
		float newOffsetX = this.offsetX + this.scrollSpeed;
		this.totalScroll += scrollSpeed;

		// An offset exactly equal to wrapWidth is kept as it is, not wrapped to 0.
		if (newOffsetX > this.wrapWidth) {
			this.offsetX = newOffsetX - this.wrapWidth;
			this.endX = this.offsetX + this.tileWidth;
		} else {
			this.offsetX = newOffsetX;
			newOffsetX = this.offsetX + this.tileWidth;

			if (newOffsetX > this.wrapWidth) {
				this.endX = newOffsetX - this.wrapWidth;
			} else {
				this.endX = newOffsetX;
			}
		}
	}
}
