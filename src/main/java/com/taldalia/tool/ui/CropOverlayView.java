/*
 * Draws a dimmed overlay with a resizable crop rectangle over an image and lets the user drag its
 * edges and corners. On touch-down, hitTest picks the edge or corner under the finger. Each move
 * step changes a copy of the rect and runs it through the maximum, square and minimum size rules,
 * then clampToImage keeps it inside the image bounds. Those bounds and the size limits come from
 * setImageBounds or updateImageBounds, and every later clamp depends on them. When a
 * ZoomableImageView is linked, release scales the crop rect back toward the size recorded by
 * markOriginalCropSize, scales the image by the same factor around the same anchor, and recentres
 * both in the view.
 */
package com.taldalia.tool.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪框覆盖层视图
 * <p>
 * 提供可视化的裁剪区域选择功能，支持拖拽边框/角调整裁剪框尺寸。
 * 
 */
public class CropOverlayView extends View {

    // 绘制画笔
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);      // 遮罩画笔
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // 边框画笔
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 拖拽点画笔
    private final Paint maxSizePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 最大尺寸画笔
    
    // 裁剪框和图片边界
    private RectF cropRect = new RectF();      // 裁剪框矩形
    /**
     * Rect of the displayed image in this view's coordinates. While it is empty, clamping and
     * reset are skipped, and each time it is replaced it also sets maxWidth and maxHeight.
     */
    private RectF imageBounds = new RectF();   // 图片边界矩形
    
    // 约束标志和尺寸限制
    private boolean fixedSquare = false;       // 是否固定为正方形
    /**
     * Upper limits for the crop rect, taken from the image bounds in setImageBounds and
     * updateImageBounds, and both equal to the shorter image side in square mode. They stay zero
     * until bounds arrive.
     */
    private float maxWidth = 0f;               // 裁剪框最大宽度
    private float maxHeight = 0f;              // 裁剪框最大高度
    private boolean showMaxBounds = false;     // 是否显示最大边界框
    
    // 拖拽相关
    private static final float TOUCH_SLOP = 36f;      // 触摸判定阈值（像素）
    /**
     * Handles are drawn at this radius, but hit testing uses TOUCH_SLOP (36 px each side), so the
     * grab area at each corner is a 72-pixel square, larger than the drawn dot.
     */
    private static final float HANDLE_RADIUS = 16f;   // 拖拽点半径（像素）

    /**
     * 拖拽类型枚举
     */
    private enum DragType {
        /**
         * Corner values name the two edges they move together, e.g. RB moves the right and bottom
         * edges at once.
         */
        NONE, MOVE, LEFT, TOP, RIGHT, BOTTOM, LT, RT, LB, RB
    }
    /**
     * Set on touch-down by hitTest and read by applyDrag and the size helpers to decide which
     * edges move and which stay fixed. It is reset to NONE on release or cancel.
     */
    private DragType dragType = DragType.NONE;  // 当前拖拽类型
    /**
     * Previous touch position, so each move event applies only the delta since the last event
     * rather than since touch-down.
     */
    private final PointF last = new PointF();   // 上次触摸点

    // 与缩放视图的联动
    private ZoomableImageView linkedImageView;

    // 拖拽开始时的裁剪框（用于计算联动锚点）
    private RectF prevResizeRect = new RectF();

    // 是否处于调整尺寸状态（抬起时据此执行联动缩放）
    private boolean isResizing = false;
    // 记录的原始裁剪框宽高（用于抬起后等比对齐）
    private float originalEditWidth = 0f;
    /**
     * Both stay zero until markOriginalCropSize runs, and while either is zero the release handler
     * skips the linked scaling entirely.
     */
    private float originalEditHeight = 0f;

    /**
     * 将裁剪框按比例 factor 进行变换，伸缩中心为 (pivot_x, pivot_y)。
     */
    private void scaleRectAroundPivot(RectF rect, float factor, float pivotX, float pivotY) {
        // 以 pivot 为中心缩放
        float newLeft = pivotX + (rect.left - pivotX) * factor;
        // Each edge keeps its offset from the pivot multiplied by factor: pivot x 100, left 150
        // and factor 2 give a new left of 200. An edge lying on the pivot does not move.
        float newTop = pivotY + (rect.top - pivotY) * factor;
        float newRight = pivotX + (rect.right - pivotX) * factor;
        float newBottom = pivotY + (rect.bottom - pivotY) * factor;
        rect.set(newLeft, newTop, newRight, newBottom);
    }

    /**
     * Copy of the drag type captured at touch-down, so the release handler still knows which
     * anchor to use. It is cleared together with dragType.
     */
    private DragType activeResizeType = DragType.NONE;

    /**
     * 根据当前拖拽类型计算用作联动缩放的适当锚点（pivot）：
     * - 角拖（LT/RT/LB/RB）：使用拖动点的对角作为锚点（不移动）。
     * - 边拖（LEFT/RIGHT/TOP/BOTTOM）：使用对侧边的中点作为锚点。
     * - MOVE：使用当前裁剪框中心作为锚点。
     * - 默认/无效状态：返回裁剪框中心。
     */
    private PointF computeAnchorPivot(DragType type, RectF rect) {
        // Edge and corner anchors come from the passed rect, which the release handler supplies as
        // the rect from touch-down, so the pivot is the point the drag left in place.
        switch (type) {
            case LEFT:
                // 拖动左边，锚点为右侧中点
                return new PointF(rect.right, (rect.top + rect.bottom) / 2f);
            case RIGHT:
                // 拖动右边，锚点为左侧中点
                return new PointF(rect.left, (rect.top + rect.bottom) / 2f);
            case TOP:
                // 拖动上边，锚点为底边中点
                return new PointF((rect.left + rect.right) / 2f, rect.bottom);
            case BOTTOM:
                // 拖动下边，锚点为顶边中点
                return new PointF((rect.left + rect.right) / 2f, rect.top);
            case LT:
                // 拖动左上角，锚点为右下角
                return new PointF(rect.right, rect.bottom);
            case RT:
                // 拖动右上角，锚点为左下角
                return new PointF(rect.left, rect.bottom);
            case LB:
                // 拖动左下角，锚点为右上角
                return new PointF(rect.right, rect.top);
            case RB:
                // 拖动右下角，锚点为左上角
                return new PointF(rect.left, rect.top);
            // MOVE, NONE and any other value fall back to the centre of the live cropRect, not of
            // the passed rect.
            case MOVE:
            case NONE:
            default:
                return new PointF(cropRect.centerX(), cropRect.centerY());
        }
    }

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        // 该视图完全由绘制组成；必须显式启用绘制，否则边框/点/遮罩不会渲染
        setWillNotDraw(false);
    }

    /**
     * 初始化绘制画笔
     */
    private void initPaints() {
        // 遮罩画笔
        dimPaint.setColor(0x88000000);
        // 边框画笔
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border is a 4-pixel white stroke; the maximum-size frame below is a thinner yellow
        // stroke.
        borderPaint.setStrokeWidth(4f);
        borderPaint.setColor(0xFFFFFFFF);
        // 拖拽点画笔
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(0xFFFFFFFF);
        // 最大尺寸画笔
        maxSizePaint.setStyle(Paint.Style.STROKE);
        maxSizePaint.setStrokeWidth(2f);
        maxSizePaint.setColor(0xFFFFFF00);
        // setAlpha after setColor replaces the colour's full alpha with 128, making the frame half
        // transparent.
        maxSizePaint.setAlpha(128);
    }

    /**
     * 绘制遮罩（裁剪框外的区域）
     */
    private void drawMask(Canvas canvas) {
        // 上方遮罩
        canvas.drawRect(0, 0, getWidth(), cropRect.top, dimPaint);
        // 下方遮罩
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), dimPaint);
        // 左侧遮罩
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        // 右侧遮罩
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, dimPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 可选：绘制最大尺寸边框
        if (showMaxBounds && maxWidth > 0 && maxHeight > 0) {
            // The frame is centred on the image bounds, not on the crop rect. It is drawn before
            // the mask, so the dim layer also darkens any part of it outside the crop rect.
            float centerX = imageBounds.centerX();
            float centerY = imageBounds.centerY();
            float maxLeft = centerX - maxWidth / 2;
            float maxTop = centerY - maxHeight / 2;
            canvas.drawRect(maxLeft, maxTop, maxLeft + maxWidth, maxTop + maxHeight, maxSizePaint);
        }
        // 绘制遮罩
        drawMask(canvas);
        // 绘制裁剪框边框
        canvas.drawRect(cropRect, borderPaint);
        // 绘制拖拽点
        drawHandles(canvas);
    }

    /**
     * 绘制四个角的拖拽点
     */
    private void drawHandles(Canvas canvas) {
        // Each handle is centred exactly on a corner, so it sits half inside and half outside the
        // border.
        canvas.drawCircle(cropRect.left, cropRect.top, HANDLE_RADIUS, handlePaint);
        canvas.drawCircle(cropRect.right, cropRect.top, HANDLE_RADIUS, handlePaint);
        canvas.drawCircle(cropRect.left, cropRect.bottom, HANDLE_RADIUS, handlePaint);
        canvas.drawCircle(cropRect.right, cropRect.bottom, HANDLE_RADIUS, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // View-local coordinates, the same space as cropRect and imageBounds.
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            // 手指按下
            case MotionEvent.ACTION_DOWN:
                // Returning false on a miss declines the gesture, so this view gets no further
                // events from it.
                dragType = hitTest(x, y);
                if (dragType == DragType.NONE) return false;  // 未命中拖拽区域
                // 记录是否为 Resize（边/角），以及拖拽开始时的裁剪框（用于最终 scale 对齐）
                isResizing = (dragType != DragType.MOVE);
                if (isResizing) {
                      prevResizeRect.set(cropRect);
                      activeResizeType = dragType;
                }
                last.set(x, y);
                return true;

            // 手指移动
            case MotionEvent.ACTION_MOVE:
                // Guards against move events arriving without an accepted down.
                if (dragType == DragType.NONE) return false;
                // Deltas are relative to the previous event, so any movement absorbed by a
                // constraint in one step is not replayed in a later step.
                applyDrag(x - last.x, y - last.y);
                last.set(x, y);
                invalidate();
                return true;

            // 手指抬起
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel are handled alike. After a resize with a linked image, the
                // crop rect is scaled back toward the recorded original size and the image is
                // scaled by the same factor, so the image appears zoomed to the new crop.
                if (isResizing && linkedImageView != null) {
                    // 抬起后应用变换，使图片与裁剪框同比例对齐
                    float newWidth = cropRect.width();
                    float newHeight = cropRect.height();
                    if (newWidth > 0 && newHeight > 0) {
                        // 使用记录的原始宽高与当前裁剪框宽高进行等比对齐
                        float origW = originalEditWidth;
                        float origH = originalEditHeight;
                        if (origW > 0 && origH > 0) {
                            // 基于原始尺寸与裁剪框尺寸的比例，计算统一缩放因子
                            float factorW = origW / newWidth;
                            float factorH = origH / newHeight;
                            // 选择误差更小的因子，减轻微小不等比导致的偏差
                            float errW = Math.abs(newWidth * factorW - origW) + Math.abs(newHeight * factorW - origH);
                            float errH = Math.abs(newWidth * factorH - origW) + Math.abs(newHeight * factorH - origH);
                            float factor = (errW <= errH) ? factorW : factorH;
                            // A factor of exactly 1 means the size is unchanged, so nothing is
                            // scaled or recentred.
                            if (factor > 0 && factor != 1f) {
                                // 计算锚点：角拖用固定对角，边拖用对侧边中点
                                PointF anchor = computeAnchorPivot(activeResizeType, prevResizeRect);
                                // 1) 裁剪框以锚点按比例伸缩并约束到图片边界
                                float px = anchor.x;
                                float py = anchor.y;
                                // The crop rect grows around the anchor, then clampToImage shifts
                                // it into the current image bounds before the image itself is
                                // scaled.
                                scaleRectAroundPivot(cropRect, factor, px, py);
                                clampToImage();
                                // 2) 图片按相同比例以同一锚点缩放
                                linkedImageView.ensureMaxScaleForFactor(factor);
                                linkedImageView.scaleBy(factor, px, py);
                                // 3) 更新边界与约束
                                RectF newBounds = linkedImageView.getImageDisplayRect();
                                if (newBounds != null) updateImageBounds(newBounds);
                                linkedImageView.setPanConstraintRect(cropRect);
                                // 4) 执行最终居中对齐（将裁剪框与图片一同移到视图中心）
                                centerCropAndImage();
                            }
                        }
                    }
                }
                // 结束调整状态
                isResizing = false;
                // Every release or cancel clears all drag state, including gestures that caused no
                // scale change.
                activeResizeType = DragType.NONE;
                dragType = DragType.NONE;
                return true;

            default:
                // Other actions, such as extra pointers, go to the default View handling.
                return super.onTouchEvent(event);
        }
    }

    /**
     * 将裁剪框和图片中心对齐（仅位移，不改变尺寸或缩放）
     */
    private void centerCropAndImage() {
        // The crop rect is only moved together with the image, so with no linked image nothing
        // moves.
        if (linkedImageView == null) return;
        // 目标：裁剪框中心与本视图中心对齐
        float targetX = getWidth() / 2f;
        float targetY = getHeight() / 2f;
        // In a 200-pixel-wide view, a crop centre at x 60 gives deltaX 40, and both the crop rect
        // and the image shift 40 pixels right.
        float deltaX = targetX - cropRect.centerX();
        float deltaY = targetY - cropRect.centerY();
        if (deltaX != 0 || deltaY != 0) {
            // 1) 移动裁剪框
            cropRect.offset(deltaX, deltaY);
            // 2) 更新约束并同步平移图片
            linkedImageView.setPanConstraintRect(cropRect);
            // The pan constraint is updated to the moved crop rect before the image is translated.
            linkedImageView.translateBy(deltaX, deltaY);
            // 3) 更新边界并重绘
            RectF newBounds = linkedImageView.getImageDisplayRect();
            // Reads the image rect again so later clamping uses the translated bounds.
            if (newBounds != null) updateImageBounds(newBounds);
            invalidate();
        }
    }

    /**
     * 命中检测：判断触摸点在哪个区域
     */
    private DragType hitTest(float x, float y) {
        // An edge counts as near when the touch is within TOUCH_SLOP (36 px) on either side of it.
        boolean nearLeft = Math.abs(x - cropRect.left) <= TOUCH_SLOP;
        boolean nearRight = Math.abs(x - cropRect.right) <= TOUCH_SLOP;
        boolean nearTop = Math.abs(y - cropRect.top) <= TOUCH_SLOP;
        boolean nearBottom = Math.abs(y - cropRect.bottom) <= TOUCH_SLOP;
        // RectF.contains includes the left and top edges but excludes the right and bottom ones.
        boolean inside = cropRect.contains(x, y);

        // 角优先命中
        if (nearLeft && nearTop) return DragType.LT;
        // Corners are tested before edges and do not require the touch to be inside, so a touch up
        // to 36 px outside a corner still grabs it. If the rect is narrower than 72 px, left
        // corners are tested first and win.
        if (nearRight && nearTop) return DragType.RT;
        if (nearLeft && nearBottom) return DragType.LB;
        if (nearRight && nearBottom) return DragType.RB;
        // 边命中（在框内）
        if (nearLeft && inside) return DragType.LEFT;
        if (nearRight && inside) return DragType.RIGHT;
        if (nearTop && inside) return DragType.TOP;
        if (nearBottom && inside) return DragType.BOTTOM;
        // 框内其余区域不处理
        if (inside) return DragType.NONE;

        // Touches inside but away from every edge, and all touches outside, return NONE, so the
        // down event is declined.
        return DragType.NONE;
    }

    /**
     * 应用拖拽变换
     */
    private void applyDrag(float dx, float dy) {
        // Works on a copy so the constraint steps adjust the candidate before cropRect is replaced
        // in a single set call.
        RectF newRect = new RectF(cropRect);

        // 根据拖拽类型调整矩形
        switch (dragType) {
            case MOVE:
                // MOVE 模式不处理边/角缩放逻辑；保持原位
                return;
            // Each case moves only the edges named by the drag type by the raw delta. The opposite
            // edges stay put, which the size helpers rely on when choosing which edge to pull
            // back.
            case LEFT:
                newRect.left += dx;
                break;
            case RIGHT:
                newRect.right += dx;
                break;
            case TOP:
                newRect.top += dy;
                break;
            case BOTTOM:
                newRect.bottom += dy;
                break;
            case LT:
                newRect.left += dx;
                newRect.top += dy;
                break;
            case RT:
                newRect.right += dx;
                newRect.top += dy;
                break;
            case LB:
                newRect.left += dx;
                newRect.bottom += dy;
                break;
            case RB:
                newRect.right += dx;
                newRect.bottom += dy;
                break;
            case NONE:
            default:
                break;
        }

        // 1. 应用最大尺寸约束
        applyMaxSizeConstraints(newRect);
        // 2. 应用正方形约束
        applySquareConstraints(newRect);
        // 3. 应用最小尺寸约束
        applyMinSizeConstraints(newRect);

        // 更新裁剪框
        cropRect.set(newRect);
        // 约束在图片范围内
        clampToImage();
        // 更新联动约束
        if (linkedImageView != null) {
            // The image view's pan limit follows the crop rect on every move step.
            linkedImageView.setPanConstraintRect(cropRect);
        }
        // 注意：不在手势移动过程中缩放图片；Resize 将在抬起时延迟执行
    }

    /**
     * 应用最大尺寸约束
     */
    private void applyMaxSizeConstraints(RectF r) {
        // Width and height are read before either adjustment. Changing one axis does not affect
        // the other, so the two checks are independent.
        float width = r.width();
        float height = r.height();
        // 宽度超出最大值
        if (width > maxWidth) {
            adjustWidthToMax(r);
        }
        // 高度超出最大值
        if (height > maxHeight) {
            adjustHeightToMax(r);
        }
    }

    /**
     * 调整宽度到最大值
     */
    private void adjustWidthToMax(RectF r) {
        // The dragged edge is pulled back and the opposite edge stays fixed: a RIGHT drag to width
        // 1200 with maxWidth 1000 sets right to left + 1000. TOP and BOTTOM drags leave the width
        // unchanged here.
        switch (dragType) {
            case RIGHT:
            case RT:
            case RB:
                // 向右拖动：LEFT 固定，RIGHT 移动
                r.right = r.left + maxWidth;
                break;
            case LEFT:
            case LT:
            case LB:
                // 向左拖动：RIGHT 固定，LEFT 移动
                r.left = r.right - maxWidth;
                break;
        }
    }

    /**
     * 调整高度到最大值
     */
    private void adjustHeightToMax(RectF r) {
        // Mirrors the width rule on the vertical axis: upper drags move the top edge, lower drags
        // move the bottom edge, and LEFT and RIGHT leave the height unchanged.
        switch (dragType) {
            case TOP:
            case LT:
            case RT:
                // 向上拖动：BOTTOM 固定，TOP 移动
                r.top = r.bottom - maxHeight;
                break;
            case BOTTOM:
            case LB:
            case RB:
                // 向下拖动：TOP 固定，BOTTOM 移动
                r.bottom = r.top + maxHeight;
                break;
        }
    }

    /**
     * 应用正方形约束
     */
    private void applySquareConstraints(RectF r) {
        // The side is the larger of width and height, raised to at least 64 and then capped at the
        // smaller max size; the cap is applied last, so it wins if it is below 64. A 300x180
        // candidate with max 250x250 becomes 250.
        if (fixedSquare) {
            // 计算正方形尺寸（取宽高中的较大值）
            float desired = Math.max(r.width(), r.height());
        // 确保不小于最小尺寸，且不超过最大尺寸
        float minSquare = 64f;
        float maxSquare = Math.min(maxWidth, maxHeight);
        float clamped = Math.max(minSquare, desired);
        clamped = Math.min(clamped, maxSquare);
        float square = clamped;
            // The dragged edges move to form the square while the opposite edges stay fixed. For
            // an edge drag such as LEFT, only the width changes here, and
            // ensureSquareSizeAndBounds later squares the rect around its centre.
            switch (dragType) {
                case LEFT:
                    r.left = r.right - square;
                    break;
                case RIGHT:
                    r.right = r.left + square;
                    break;
                case TOP:
                    r.top = r.bottom - square;
                    break;
                case BOTTOM:
                    r.bottom = r.top + square;
                    break;
                case LT:
                    r.left = r.right - square;
                    r.top = r.bottom - square;
                    break;
                case RT:
                    r.right = r.left + square;
                    r.top = r.bottom - square;
                    break;
                case LB:
                    r.left = r.right - square;
                    r.bottom = r.top + square;
                    break;
                case RB:
                    r.right = r.left + square;
                    r.bottom = r.top + square;
                    break;
            }
        }
    }

    /**
     * 应用最小尺寸约束
     */
    private void applyMinSizeConstraints(RectF r) {
        // Skipped in square mode, where the square helpers already apply a 64-pixel floor.
        if (!fixedSquare) {
            // The 64-pixel minimum side matches the value used in ensureMinSize and the square
            // helpers.
            float minSize = 64f;
            // 宽度小于最小值
            if (r.width() < minSize) {
                adjustToMinWidth(r, minSize);
            }
            // 高度小于最小值
            if (r.height() < minSize) {
                adjustToMinHeight(r, minSize);
            }
        }
    }

    /**
     * 调整到最小宽度
     */
    private void adjustToMinWidth(RectF r, float minWidth) {
        // Left-side drags move the left edge back, and every other type extends the right edge.
        // After a LEFT drag leaving right 300 and left 280, left becomes 236.
        switch (dragType) {
            case LEFT:
            case LT:
            case LB:
                // 向左拖动：RIGHT 固定，LEFT 移动
                r.left = r.right - minWidth;
                break;
            default:
                r.right = r.left + minWidth;
                break;
        }
    }

    /**
     * 调整到最小高度
     */
    private void adjustToMinHeight(RectF r, float minHeight) {
        // Upper drags move the top edge back, and every other type extends the bottom edge.
        switch (dragType) {
            case TOP:
            case LT:
            case RT:
                // 向上拖动：BOTTOM 固定，TOP 移动
                r.top = r.bottom - minHeight;
                break;
            default:
                r.bottom = r.top + minHeight;
                break;
        }
    }

    /** 约束在图片范围内 */
    private void clampToImage() {
        // Without image bounds there is no clamping or size enforcement, so the rect keeps
        // whatever the drag produced.
        if (imageBounds.isEmpty()) return;
        // 水平方向约束
        if (cropRect.left < imageBounds.left) {
            // Shifts keep the size unchanged. If the rect is wider than the image, the right shift
            // runs after the left one and leaves the right edges aligned.
            cropRect.offset(imageBounds.left - cropRect.left, 0);
        }
        if (cropRect.right > imageBounds.right) {
            cropRect.offset(imageBounds.right - cropRect.right, 0);
        }
        // 垂直方向约束
        if (cropRect.top < imageBounds.top) {
            cropRect.offset(0, imageBounds.top - cropRect.top);
        }
        if (cropRect.bottom > imageBounds.bottom) {
            cropRect.offset(0, imageBounds.bottom - cropRect.bottom);
        }

        // 应用尺寸约束
        if (fixedSquare) {
            // Square mode recomputes and recentres the square. Otherwise the minimum is enforced
            // before the maximum, so the maximum wins if the two conflict.
            ensureSquareSizeAndBounds();
        } else {
            ensureMinSize();
            ensureMaxSize();
        }
    }

    /** 确保不小于最小尺寸 */
    private void ensureMinSize() {
        float minSize = 64f;
        // Grows to 64 from the left edge. If that crosses the image's right edge, the rect is
        // pinned to that edge and grows leftward instead; the height follows the same pattern.
        if (cropRect.width() < minSize) {
            cropRect.right = cropRect.left + minSize;
            if (cropRect.right > imageBounds.right) {
                cropRect.right = imageBounds.right;
                cropRect.left = cropRect.right - minSize;
            }
        }
        if (cropRect.height() < minSize) {
            cropRect.bottom = cropRect.top + minSize;
            if (cropRect.bottom > imageBounds.bottom) {
                cropRect.bottom = imageBounds.bottom;
                cropRect.top = cropRect.bottom - minSize;
            }
        }
    }

    /** 确保不超过最大尺寸 */
    private void ensureMaxSize() {
        // Trims from the right with the left edge fixed, pinning to the image's right edge if
        // needed; the height is trimmed from the bottom the same way.
        if (cropRect.width() > maxWidth) {
            cropRect.right = cropRect.left + maxWidth;
            if (cropRect.right > imageBounds.right) {
                cropRect.right = imageBounds.right;
                cropRect.left = cropRect.right - maxWidth;
            }
        }
        if (cropRect.height() > maxHeight) {
            cropRect.bottom = cropRect.top + maxHeight;
            if (cropRect.bottom > imageBounds.bottom) {
                cropRect.bottom = imageBounds.bottom;
                cropRect.top = cropRect.bottom - maxHeight;
            }
        }
    }

    /** 确保正方形尺寸和边界约束 */
    private void ensureSquareSizeAndBounds() {
        // A 300x200 rect centred at (400, 300) with maxSquare 500 becomes 300x300, spanning
        // 250..550 horizontally and 150..450 vertically, and is then shifted inside the image.
        float maxSquare = Math.min(maxWidth, maxHeight);
        float minSquare = 64f;
        // 确定理想尺寸
        float desiredSize = Math.max(cropRect.width(), cropRect.height());
        // Here the 64 floor is applied last, so it wins over a smaller maxSquare.
        float square = Math.max(minSquare, Math.min(desiredSize, maxSquare));
        // re-center to maintain floating rect center
        float cx = cropRect.centerX();
        float cy = cropRect.centerY();
        cropRect.set(cx - square/2, cy - square/2, cx + square/2, cy + square/2);
        // 图片边界约束
        if (cropRect.left < imageBounds.left) {
            cropRect.offset(imageBounds.left - cropRect.left, 0);
        }
        if (cropRect.right > imageBounds.right) {
            cropRect.offset(imageBounds.right - cropRect.right, 0);
        }
        if (cropRect.top < imageBounds.top) {
            cropRect.offset(0, imageBounds.top - cropRect.top);
        }
        if (cropRect.bottom > imageBounds.bottom) {
            cropRect.offset(0, imageBounds.bottom - cropRect.bottom);
        }
    }

    /**
     * 设置图片边界
     */
    public void setImageBounds(RectF r) {
        // A null argument is ignored and leaves every limit unchanged.
        if (r == null) return;
        imageBounds.set(r);
        // 更新最大尺寸限制
        if (fixedSquare) {
            // A 1000x600 image gives max 600x600 in square mode and 1000x600 otherwise.
            float side = Math.min(r.width(), r.height());
            maxWidth = side;
            maxHeight = side;
        } else {
            maxWidth = r.width();
            maxHeight = r.height();
        }
        // 初始化或约束裁剪框
        if (cropRect.isEmpty()) {
            // An empty crop rect is treated as not yet placed and gets the default centred rect;
            // otherwise the existing rect is kept and clamped.
            initCropRect();
        } else {
            clampToImage();
        }
        invalidate();
    }

    /**
     * 初始化裁剪框（居中）
     */
    private void initCropRect() {
        float cropW, cropH;
        if (fixedSquare) {
            // 正方形裁剪框，取图片宽高中的较小值
            float side = Math.min(imageBounds.width(), imageBounds.height());
            cropW = side;
            cropH = side;
        } else {
            // 自由裁剪框，为图片尺寸的80%
            cropW = Math.min(imageBounds.width() * 0.8f, maxWidth);
            cropH = Math.min(imageBounds.height() * 0.8f, maxHeight);
        }
        // A 1000x600 image at (0, 0) gives an 800x480 rect from (100, 60) to (900, 540) in free
        // mode, and a 600x600 rect from (200, 0) in square mode.
        float left = imageBounds.centerX() - cropW / 2f;
        float top = imageBounds.centerY() - cropH / 2f;
        cropRect.set(left, top, left + cropW, top + cropH);
    }

    /**
     * 更新图片边界
     * <p>
     * 当图片缩放或平移时调用此方法更新边界。
     * </p>
     * @param bounds 图片显示边界
     */
    public void updateImageBounds(RectF bounds) {
        // Unlike setImageBounds, this never re-initialises the crop rect; it only refreshes the
        // limits and clamps.
        if (bounds == null) return;
        imageBounds.set(bounds);
        // 更新最大尺寸限制
        if (fixedSquare) {
            float side = Math.min(bounds.width(), bounds.height());
            maxWidth = side;
            maxHeight = side;
        } else {
            maxWidth = bounds.width();
            maxHeight = bounds.height();
        }
        // 约束裁剪框
        clampToImage();
        invalidate();
    }

    /**
     * 设置是否固定为正方形
     */
    public void setFixedSquare(boolean fixed) {
        fixedSquare = fixed;
        // The limits shrink to a square only when bounds have already set them, and they are not
        // widened again when square mode is turned off. The crop rect keeps its shape until the
        // next clamp.
        if (fixed && maxWidth > 0 && maxHeight > 0) {
            float side = Math.min(maxWidth, maxHeight);
            maxWidth = side;
            maxHeight = side;
        }
        invalidate();
    }

    /**
     * 设置是否显示最大边界框
     */
    public void setShowMaxBounds(boolean show) {
        showMaxBounds = show;
        invalidate();
    }

    /**
     * 获取当前裁剪框（视图坐标）
     */
    public RectF getCropRectInView() {
        // Returns a copy, so callers cannot move the live crop rect through it.
        return new RectF(cropRect);
    }

    /**
     * 获取最大裁剪尺寸
     */
    public PointF getMaxCropSize() {
        // Both values are zero until image bounds have been set.
        return new PointF(maxWidth, maxHeight);
    }

    /** 设置与裁剪支持的缩放视图关联 */
    public void setLinkedImageView(ZoomableImageView view) {
        // May be null, in which case all linked scaling, centring and pan-constraint updates are
        // skipped.
        this.linkedImageView = view;
    }

    /** 将裁剪框重置为默认居中尺寸 */
    public void resetCropRectToDefault() {
        // Does nothing before image bounds exist, since the default rect is derived from them.
        if (imageBounds.isEmpty()) return;
        initCropRect();
        invalidate();
    }

    /** 记录当前裁剪框尺寸作为原始尺寸（用于抬起后等比对齐） */
    public void markOriginalCropSize() {
        // The release handler scales back toward this size after every resize, so it must be
        // recorded while the crop rect has its intended reference size.
        originalEditWidth = cropRect.width();
        originalEditHeight = cropRect.height();
    }
}
