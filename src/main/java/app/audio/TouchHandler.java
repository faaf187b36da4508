package app.audio;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elrebex.note.eidtor.element.ElementView;
import com.elrebex.note.eidtor.element.ElementViewContainer;

import app.editor.element.BaseElement;
import app.editor.element.PaintElement;

import java.util.Arrays;

/**
 * Tracks the down and last positions of each pointer in arrays indexed by pointer id. On down it
 * picks the touched element and the part that was hit. Moves then become a translation, a
 * two-pointer scale and rotation, a single-pointer rotation or zoom around the center, or a
 * stretch, depending on that part.
 */
public class TouchHandler implements ElementViewContainer.TouchEventHandler {
    /**
     * <pre>
     * Slow down as required*/
    public boolean isSlowMode = false;
    /** <pre>
     * The Matrix inverse matrix */
    public Matrix invertMatrix = new Matrix();
    /** <pre>
     *  Touch slop in pixels  */
    public final float touchSlop;
    /** <pre>
     *  Store all down point touch X coordinates of a touch event corresponding pointer  */
    public float[] downX;
    /** <pre>
     *  Store all down point touch Y coordinates of a touch event corresponding pointer  */
    public float[] downY;
    /** <pre>
     *  Store all point touch last X coordinates corresponding pointer  */
    public float[] lastX;
    /** <pre>
     *  Store all point touch last Y coordinates corresponding pointer  */
    public float[] lastY;

    public float[] pointBuffer = new float[2];
    public float[] lastPoint = new float[2];
    /**
     * <pre>
     * Touch the current status*/
    public TouchState state = TouchState.IDLE;
    /** <pre>
     *  Whether the current gesture may transform the touched element  */
    public boolean hasSelection = false;
    /** <pre>
     *  Whether there was a translation flag  */
    public boolean hasTranslated = false;
    /** <pre>
     *  Whether there was a scaling signs  */
    public boolean hasScaled = false;
    /** <pre>
     *  Whether there was a rotation flags  */
    public boolean hasRotated = false;
    public BaseElement selectedElement;
    /** <pre>
     * Owning editor*/
    public EditorBase editor;
    /**
     * <pre>
     * Time of the previous tap*/
    public double lastTapTime;
    /**
     * <pre>
     * Time of the latest tap*/
    public double tapTime;
    /**
     * <pre>
     * Effective elements that touch*/
    public BaseElement touchedElement;
    /**
     * <pre>
     * Area of the element hit by the touch*/
    public int touchPart;
    /**
     * <pre>
     * X coordinate of the element center used by single point rotation or zoom  */
    public float centerX;
    /**
     * <pre>
     * Y coordinate of the element center used by single point rotation or zoom  */
    public float centerY;
    /**
     * <pre>
     * Ignore the current incident flag  */
    public boolean ignoreTouch;

    /**
     * <pre>
     * Handles the delayed long press message  */
    public Handler longPressHandler = new Handler() {
        // Message 1 is posted 800 ms after a down on the body area. It is removed on the first
        // move past slop and on up or cancel.
        @Override
        public void handleMessage(Message message) {
            if (message.what != 1) {
                return;
            }
            if (getTouchedElement() != null) {
                isNotLocked(getTouchedElement());
            }
        }
    };

    /**
     * <pre>
     * Whether there is a sliding event  */
    public boolean hasMoved;
    /** <pre>
     *  Whether the touched, already selected element should receive the events itself  */
    public boolean pendingClick;

    public TouchHandler(EditorBase editor) {
        this.editor = editor;
        touchSlop = ViewConfiguration.get(editor.getContext()).getScaledTouchSlop();
    }

    /**
     * <pre>
     *  Creates or expands the pointer arrays  */
    public final void ensureCapacity(int pointerId) {
        // The arrays grow to pointerId + 1 and never shrink. For example, ids 0 and then 3 give
        // length 4, and slots 1 and 2 stay zero.
        if (lastX == null || lastX.length <= pointerId) {
            float[] newDownX = new float[pointerId + 1];
            float[] newDownY = new float[pointerId + 1];
            float[] newLastX = new float[pointerId + 1];
            float[] newLastY = new float[pointerId + 1];
            if (lastX != null) {
                System.arraycopy(downX, 0, newDownX, 0, lastX.length);
                System.arraycopy(downY, 0, newDownY, 0, lastY.length);
                System.arraycopy(lastX, 0, newLastX, 0, lastX.length);
                System.arraycopy(lastY, 0, newLastY, 0, lastY.length);
            }
            downX = newDownX;
            downY = newDownY;
            lastX = newLastX;
            lastY = newLastY;
        }
    }

    /**
     * <pre>
     * Tracks the gesture and moves, scales, rotates or stretches the touched element  */
    public final void handleTouch(MotionEvent event) {
        // On ACTION_MOVE the action index is 0, so during moves x1, y1 and pointerId belong to the
        // first pointer.
        int action = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        float x1 = event.getX(pointerIndex);
        float y1 = event.getY(pointerIndex);

        int pointerCount = event.getPointerCount();
        int firstPointerId = event.getPointerId(0);
        // This stays -1 with a single pointer. It is only used as an index when pointerCount is 2.
        int secondPointerId = -1;

        if (pointerCount > 1) {
            secondPointerId = event.getPointerId(1);
        }

        BaseElement element;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                reset();
                float[] test = new float[2];
                // Get down element
                ElementView childView = findElementAt(x1, y1, test, true);
                if (childView != null && childView.isSelectable()) {
                    touchedElement = childView.getElement();
                } else {
                    touchedElement = null;
                }
                if (touchedElement != null) {
                    touchPart = touchedElement.getView().hitTest(test[0], test[1]);
                }
                // Select element
                float[] topPosition = new float[2];
                // The second search ignores the selected element and takes the topmost hit. That
                // top element replaces the first one only if the first was hit on its body (part
                // 0). So the selected element keeps priority only when its handles are touched.
                childView = findElementAt(x1, y1, topPosition, false);
                element = null;
                if (childView != null && childView.isSelectable()) {
                    element = childView.getElement();
                }
                if (element != null && element != touchedElement && touchPart == 0) {
                    touchedElement = element;
                    test = topPosition;
                }
                ignoreTouch = false;
                hasSelection = true;
                hasMoved = false;
                // The part is recomputed because test may now hold the point for the replaced
                // element.
                touchPart = -1;

                // To obtain the region in the touch
                if (touchedElement != null) {
                    touchPart = touchedElement.getView().hitTest(test[0], test[1]);
                }
                // Part 0 is the body, 1 the rotate/zoom handle and 3 the stretch handle. Any other
                // value, including -1 when nothing was hit, leaves the state IDLE with no long
                // press.
                switch (touchPart) {
                    // Body area: schedule the long press message
                    case 0:
                        longPressHandler.sendEmptyMessageDelayed(1, 800L);
                        break;

                        // Rotation and zoom area
                    case 1:
                        state = TouchState.SINGLE_POINT_ROTATION_OR_ZOOM_FLOW;
                        touchedElement.setEditable(true);
                        // Center of the element in container coordinates
                        float[] points = new float[] {touchedElement.getView().getCenterX(), touchedElement.getView().getCenterY()};
                        mapToLocal(touchedElement.getView(), points);
                        centerX = points[0];
                        centerY = points[1];
                        break;

                    // The stretching region
                    case 3:
                        state = TouchState.STRETCH_FLOW;
                        lastPoint[0] = x1;
                        lastPoint[1] = y1;
                        break;
                }

                recordDown(x1, y1, pointerId);

                pendingClick = false;

                // A down on the already selected element, outside its rotate area, makes
                // dispatchToElement forward the events to that element until the finger moves.
                if (!ignoreTouch && touchedElement != null && touchedElement == selectedElement) {
                    // The already selected element receives the events itself unless its rotation area was hit
                    if (touchPart != 1) {
                        pendingClick = true;
                    }
                }
                break;
            }
            // Recording point touch
            case MotionEvent.ACTION_POINTER_DOWN: {
                recordDown(x1, y1, pointerId);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (ignoreTouch) {
                    return;
                }
                // Moves within slop of the first pointer's down point are dropped. The first move
                // past slop is not applied either: it only sets the last positions back to the
                // down positions. The next move's delta is therefore measured from the down point.
                if (!hasMoved) {
                    // Check whether there is a sliding event
                    if (isWithinSlop(x1, y1, firstPointerId)) {
                        return;
                    }

                    // If there is sliding, turning off the click event
                    if (pendingClick) {
                        // The synthesized cancel is forwarded while hasMoved is still false and
                        // pendingClick still true. Clearing either one first would block it, and
                        // the element would not end its own gesture.
                        event = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                                MotionEvent.ACTION_CANCEL, x1, y1, event.getMetaState());
                        dispatchToElement(event);
                        event.recycle();
                        pendingClick = false;
                    }
                    hasMoved = true;
                    if (touchedElement != null) {
                        // Remove the pending long press message
                        longPressHandler.removeMessages(1);
                    }

                    // Recording move point
                    recordMove(downX[firstPointerId], downY[firstPointerId], firstPointerId);
                    if (pointerCount == 2) {
                        // Pointer-down events already sized the arrays for this id.
                        recordMove(downX[secondPointerId], downY[secondPointerId], secondPointerId);
                    }
                    return;
                }

                switch (state) {
                    case STRETCH_FLOW: {
                        // Only a single point stretches
                        if (pointerCount != 1) {
                            break;
                        }

                        float currX = x1;
                        float currY = y1;

                        if (hasSelection) {
                            // The stretch flow takes its previous point from lastPoint, not from
                            // the pointer arrays.
                            applyRotate(lastPoint[0], lastPoint[1], currX, currY);
                        }

                        // Record the current coordinates , by coordinates calculate movement direction
                        lastPoint[0] = currX;
                        lastPoint[1] = currY;
                        break;
                    }

                    case SINGLE_POINT_ROTATION_OR_ZOOM_FLOW: {
                        // For multi-touch and sliding process does not respond
                        if (pointerCount != 1) {
                            break;
                        }
                        if (hasSelection) {
                            touchedElement.setEditable(true);
                            // Scale and rotate around the recorded center point
                            applyScale(x1, y1, centerX, centerY, lastX[firstPointerId], lastY[firstPointerId], centerX, centerY);
                        }
                        break;
                    }
                    case IDLE: {
                        if (!hasSelection) {
                            break;
                        }
                        // In IDLE a move acts on the selected element even if the down picked a
                        // different one.
                        element = selectedElement;
                        if (element != null && touchedElement != element) {
                            touchedElement = element;
                        }
                        if (touchedElement == null) {
                            break;
                        }
                        // During move marker
                        touchedElement.getView().setCaptured(true);
                        // One pointer moves, two pointers scale and rotate
                        if (pointerCount == 1) {
                            // Because recordMove below updates the last position, each move
                            // applies only the delta since the previous event.
                            applyTranslate(x1, y1, lastX[firstPointerId], lastY[firstPointerId]);
                        } else if (pointerCount == 2) {
                            touchedElement.setEditable(true);
                            float p0x = event.getX(0);
                            float p0y = event.getY(0);
                            float p1x = event.getX(1);
                            float p1y = event.getY(1);
                            applyScale(p0x, p0y, p1x, p1y, lastX[firstPointerId], lastY[firstPointerId],
                                       lastX[secondPointerId], lastY[secondPointerId]);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }

                recordMove(x1, y1, pointerId);
                if (pointerCount == 2) {
                    recordMove(event.getX(1), event.getY(1), secondPointerId);
                }
                break;
            }
            // Empty records point
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting a non-primary pointer only clears its slots and leaves the state
                // unchanged.
                clearPointer(pointerId);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Cancel skips the click and the commit below, but still clears the flags and the
                // editable and captured marks.
                if (action == MotionEvent.ACTION_UP && !ignoreTouch) {
                    if (!hasMoved) {
                        // No movement: treat as a click on the touched element
                        if (touchPart == 0 || touchPart == -1) {
                            onLongPress(touchedElement);
                        }
                    } else if (!hasSelection) {
                        onElementClicked(null);
                    }

                    if (selectedElement != null) {
                        // At most one result is committed per gesture, in the order translate,
                        // scale, rotate.
                        if (hasTranslated) {
                            // translation
                            hasTranslated = false;
                            selectedElement.finishTransform();
                            editor.onEditFinished();
                        } else if (hasScaled) {
                            // zoom
                            hasScaled = false;
                            selectedElement.refresh();
                            editor.onElementUpdated(selectedElement);
                        } else if (hasRotated) {
                            hasRotated = false;
                            selectedElement.commit();
                            editor.onElementUpdated(selectedElement);
                        }
                    }

                }

                hasTranslated = false;
                hasScaled = false;
                hasRotated = false;

                if (touchedElement != null) {
                    touchedElement.setEditable(false);
                    touchedElement.getView().setCaptured(false);
                } else {
                    // Releasing with no touched element clears the selection.
                    cancelSelection();
                }

                longPressHandler.removeMessages(1);
                break;
            }

            default:
                break;
        }

    }

    public void setSelectedElement(BaseElement element) {
        this.selectedElement = element;
    }

    public void cancelSelection() {
        if (selectedElement == null) {
            return;
        }
        selectedElement = null;
        editor.editFragment.attachSelector(null);
        updateEditor();
    }

    /**
     * <pre>
     *  Maps a point of the element into the coordinates of the container view
     * @param element
     * @param position  */
    public final void mapToLocal(ElementView element, float[] position) {
        // Element-local coordinates become container coordinates: rotate first, then offset by the
        // view position minus the scroll. mapToElement does the inverse.
        element.getRotateMatrix().mapPoints(position);
        position[0] += element.getX() - getScrollX2();
        position[1] += element.getY() - getScrollY2();
    }

    /**
     * <pre>
     *  Restores the default state  */
    public final void reset() {
        state = TouchState.IDLE;
        touchedElement = null;
        touchPart = -1;
        hasMoved = false;
        ignoreTouch = false;
        pendingClick = false;
        hasSelection = false;
        // The arrays keep their size and are only zeroed.
        clearArrays();
    }

    /**
     * <pre>
     *  Zeroes the pointer arrays  */
    public final void clearArrays() {
        if (downX == null) {
            return;
        }
        Arrays.fill(downX, 0);
        Arrays.fill(downY, 0);
        Arrays.fill(lastX, 0);
        Arrays.fill(lastY, 0);
    }

    public void setSlowMode(boolean isSlow) {
        isSlowMode = isSlow;
    }

    /**
     * <pre>
     * Whether the element's type is not 8
     * @param touchedChild  */
    public boolean isNotLocked(BaseElement touchedChild) {
        return touchedChild.getType() != 8;
    }

    /**
     * <pre>
     * Treats a release without movement as a click  */
    public void onLongPress(BaseElement element) {
        onElementClicked(element);
    }

    /**
     * <pre>
     * Select an object in the edit, or de select the operation; a double tap on the selected one binds it
     * @param childElement  */
    public boolean onElementClicked(BaseElement childElement) {
        // Null passes isTouchable, so a click on empty space reaches the deselect branch.
        if (!isTouchable(childElement)) {
            return false;
        }
        if (childElement != null && childElement == getSelectedElement()) {
            editor.onElementEdited(childElement, false);
            // Tap times are wall-clock milliseconds. Two clicks on the selected element less than
            // the double-tap timeout apart, but more than 40 ms apart, bind it. For example, taps
            // at 1000 and 1200 give a delta of 200. The times are then zeroed so a third tap does
            // not count as another double tap.
            lastTapTime = tapTime;
            tapTime = System.currentTimeMillis();
            double delta = tapTime - lastTapTime;
            if (delta < ViewConfiguration.getDoubleTapTimeout() && delta > 40.0D) {
                editor.bindTo(childElement);
                lastTapTime = 0.0D;
                tapTime = 0.0D;
            }
        } else {
            selectedElement = childElement;
            editor.selectElement(childElement);
        }
        return true;
    }

    /**
     * <pre>
     * Update
     *  editing state */
    public void updateEditor() {
        // The stage is cleared and saving flagged only when nothing is selected outside edit mode.
        // The paint menu is shown in every case.
        if (selectedElement == null && !editor.isEditing()) {
            editor.editFragment.clearStage();
            editor.editFragment.setSaving(true);
        }
        editor.editFragment.showPaintMenu();
    }

    /**
     * <pre>
     * Whether can be touched: only paint elements while editing, otherwise stretchable elements
     * @param element
     * @return  */
    public final boolean isTouchable(BaseElement element) {
        // While editing, only paint elements respond. Otherwise only stretchable elements respond.
        if (element == null) {
            return true;
        } else if (editor.isEditing()) {
            return element instanceof PaintElement;
        } else {
            return element.isStretchable();
        }
    }

    public final boolean isWithinSlop(float x1, float y1, int pointerId) {
        float deltaX = x1 - downX[pointerId];
        float deltaY = y1 - downY[pointerId];
        float distance = deltaX * deltaX + deltaY * deltaY;
        // This compares squared values to avoid a square root. For example, with an 8 px slop, a
        // move of (5, 6) gives 61 < 64, which is still within slop.
        return distance < touchSlop * touchSlop;
    }

    /**
     * <pre>
     * Record the current incident touch coordinates
     * @param x1
     * @param y1
     * @param pointerId</pre>
     */
    public final void recordDown(float x1, float y1, int pointerId) {
        // Ensure pointerId array index is valid
        ensureCapacity(pointerId);
        // Down also sets the last position, so the first delta of a pointer starts from where it
        // went down.
        downX[pointerId] = x1;
        downY[pointerId] = y1;
        lastX[pointerId] = x1;
        lastY[pointerId] = y1;
    }

    /**
     * <pre>
     *
     * Record finger sliding point now coordinates
     * @param x1
     * @param y1
     * @param pointerId</pre>
     */
    public final void recordMove(float x1, float y1, int pointerId) {
        ensureCapacity(pointerId);
        lastX[pointerId] = x1;
        lastY[pointerId] = y1;
    }

    /**
     * <pre>
     * A pair of clear up information stored
     * @param pointerId</pre>
     */
    public final void clearPointer(int pointerId) {
        // Ids beyond the arrays are ignored.
        if (downX == null || downX.length <= pointerId) {
            return;
        }
        downX[pointerId] = 0;
        downY[pointerId] = 0;
        lastX[pointerId] = 0;
        lastY[pointerId] = 0;
    }

    /**
     * <pre>
     * Turn all the events emitted to the current elements
     * @param event</pre>
     */
    public final void dispatchToElement(MotionEvent event) {
        if (ignoreTouch) {
            return;
        }
        // Events are forwarded only while pendingClick is set and before any movement. A copy is
        // offset into the element's local space and un-rotated, so the caller's event is left
        // unchanged.
        if (!pendingClick || hasMoved) {
            return;
        }
        if (touchedElement == null) {
            return;
        }

        ElementView childView = touchedElement.getView();
        MotionEvent dispatch = MotionEvent.obtain(event);
        dispatch.offsetLocation(getScrollX2() - childView.getX(), getScrollY2() - childView.getY());
        if (!childView.getRotateMatrix().isIdentity()) {
            childView.getRotateMatrix().invert(invertMatrix);
            dispatch.transform(invertMatrix);
        }

        childView.dispatchTouchEvent(dispatch);
        dispatch.recycle();
    }

    /**
     * <pre>
     * Moves the touched element by the finger offset  */
    public final void applyTranslate(float startX, float startY, float lastX, float lastY) {
        if (touchedElement == null || !touchedElement.isSelectable()) {
            return;
        }
        float dx = startX - lastX;
        float dy = startY - lastY;

        // Slow mode
        if (isSlowMode) {
            // Slow mode moves the element at 20% of the finger motion. For example, a 10 px drag
            // moves it 2 px.
            dx *= 0.2F;
            dy *= 0.2F;
        }

        // First move of the gesture
        if (!hasTranslated) {
            // The edit notice and startDrag run once per gesture. hasTranslated is cleared on up
            // or cancel.
            hasTranslated = true;
            editor.onEditChanged();
            touchedElement.startDrag();
        }

        // Move the selected object
        touchedElement.moveBy(dx, dy);
        if (touchedElement.isSelectable()) {
            editor.onElementMoved(touchedElement, dx, dy);
        }
    }

    /**
     * <pre>
     * Stretch operation for the current element
     * @param startX
     * @param startY
     * @param currX
     * @param currY</pre>
     */
    public final void applyRotate(float startX, float startY, float currX, float currY) {
        // Slow mode
        if (isSlowMode) {
            currX = (currX - startX) * 0.2F + startX;
            currY = (currY - startY) * 0.2F + startY;
        }

        float dx = currX - startX;
        float dy = currY - startY;

        // Distance moved, signed by the horizontal direction
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        if (startX > currX) {
            distance = -distance;
        }

        // An element turned upside down reverses the direction
        float degree = touchedElement.getView().getRotation();
        // An absolute rotation strictly between 90 and 270 flips the sign, for example at 180.
        // Exactly 90 or 270 does not flip it.
        if (Math.abs(degree) > 90.0F && Math.abs(degree) < 270.0F) {
            distance = -distance;
        }

        if (!hasRotated) {
            hasRotated = true;
            touchedElement.recordTransform();
        }
        touchedElement.onVisibilityChanged(distance);
        editor.onElementUpdated(selectedElement);
    }

    /**
     * <pre>
     * Scales and rotates the touched element from two current and two previous points
     * @param startX
     * @param startY
     * @param endX
     * @param endY
     * @param moveX
     * @param moveY
     * @param lastX
     * @param lastY</pre>
     */
    public final void applyScale(float startX, float startY, float endX, float endY, float moveX, float moveY, float lastX, float lastY) {
        // Despite the names, (startX, startY) and (endX, endY) are the current first and second
        // points, and (moveX, moveY) and (lastX, lastY) are the previous first and second points.
        // In slow mode each current point is pulled 80% back toward its previous point.
        if (touchedElement != null && hasSelection) {
            float currTouchX = startX;
            float currTouchY = startY;
            float prevTouchX = endX;
            float prevTouchY = endY;
            float downX1 = moveX;
            float downY1 = moveY;
            float downX2 = lastX;
            float downY2 = lastY;

            if (isSlowMode) {
                currTouchX = (currTouchX - downX1) * 0.2F + downX1;
                prevTouchX = (prevTouchX - downX2) * 0.2F + downX2;
                currTouchY = (currTouchY - downY1) * 0.2F + downY1;
                prevTouchY = (prevTouchY - downY2) * 0.2F + downY2;
            }

            float touchDownDeltaX = downX1 - downX2;
            float touchDownDeltaY = downY1 - downY2;
            float touchDeltaX = currTouchX - prevTouchX;
            float touchDeltaY = currTouchY - prevTouchY;
            float touchDistanceSq = touchDeltaX * touchDeltaX + touchDeltaY * touchDeltaY;
            float touchDistance = (float) Math.sqrt(touchDistanceSq);
            float touchDownSq = touchDownDeltaX * touchDownDeltaX + touchDownDeltaY * touchDownDeltaY;
            float touchDown = (float) Math.sqrt(touchDownSq);
            if (touchedElement.isScalable() || touchedElement.isRotatable()) {
                if (!hasScaled) {
                    // zoom
                    hasScaled = true;
                    // The transform is saved once per gesture, before the first scale or rotation.
                    touchedElement.saveTransform();
                }
            }
            // The scale is the ratio of the current span to the previous span. For example, 110 /
            // 100 gives 1.1. Both spans must exceed 10 px, which keeps tiny spans out of the
            // ratio.
            if (touchedElement.isScalable() && touchDistance > 10.0F && touchDown > 10.0F) {
                float scale = (float) Math.sqrt(touchDistanceSq / touchDownSq);
                touchedElement.hitTest(scale, scale);
            }
            if (touchedElement.isRotatable()) {
                // The cross product divided by both lengths is the sine of the angle turned since
                // the last move. For example, (100, 0) to (100, 10) gives 1000 / 10050 ≈ 0.0995,
                // about 5.7°. asin limits each step to ±90°.
                float degree = (float) (touchDownDeltaX * touchDeltaY - touchDeltaX * touchDownDeltaY);
                degree = (float) Math.asin((float) (degree / Math.sqrt(touchDownSq * touchDistanceSq)));
                degree = (float) Math.toDegrees(degree);
                touchedElement.rotateBy(degree);
            }
        }
        // This runs on every call, even when touchedElement is null or there is no selection.
        editor.onElementUpdated(touchedElement);
    }

    /**
     * <pre>
     *  Horizontal scroll of the stage view  */
    public final int getScrollX2() {
        return editor.editFragment.getStageView().getScrollX();
    }

    public BaseElement getTouchedElement() {
        return touchedElement;
    }

    /**
     * Vertical scroll of the stage view
     */
    public final int getScrollY2() {
        return editor.editFragment.getStageView().getScrollY();
    }

    /**
     * Obtain the container view, all element layer top add child elements to
     */
    public final ElementViewContainer getContainer() {
        return editor.getElementView();
    }

    public final boolean isPinned(BaseElement element) {
        return false;
    }

    /**
     * Get the current element is selected
     */
    public BaseElement getSelectedElement() {
        return selectedElement;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The order matters. handleTouch sets pendingClick on down, so the down event itself is
        // forwarded. reset runs last, so forwarding still sees the state of the gesture that is
        // ending.
        handleTouch(motionEvent);

        // Turn all the events emitted to the current elements
        dispatchToElement(motionEvent);
        // Up or cancel restores the original state
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            reset();
        }

        return true;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        // The stream is claimed, and the parent kept from intercepting, only when a selectable
        // element lies under the acting pointer. The touchedElement set here is overwritten on the
        // next down.
        ElementView childView = findElementAt(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()), new float[2], false);
        if (childView != null && childView.isSelectable()) {
            getContainer().requestDisallowInterceptTouchEvent(true);
            touchedElement = childView.getElement();
            return true;
        }
        getContainer().requestDisallowInterceptTouchEvent(false);
        touchedElement = null;
        return false;
    }

    /**
     * <pre>
     * Finds the topmost touchable element view under the point, checking the selected one first if asked
     * @param x
     * @param y
     * @param realPosition receives the point in element coordinates
     * @param ignoreRequest
     * @return element</pre>
     */
    public final ElementView findElementAt(float x, float y, float[] realPosition, boolean ignoreRequest) {
        int index;
        boolean found;
        ElementViewContainer container = getContainer();
        int count = container.getChildCount();
        ElementView childView;
        ElementView selectedView = null;
        if (ignoreRequest) {
            selectedView = getSelectedView();
            // When asked, the selected element wins if it is visible and hit, even when it lies
            // below others.
            if (selectedView != null && selectedView.getVisibility() == View.VISIBLE && mapToElement(x, y, selectedView, realPosition)) {
                return selectedView;
            }
        }

        // From the top added to the child view, when a click point that pass the test of coordinates, will return to the view.
        for (index = count - 1; index >= 0; index--) {
            childView = container.getElementView(index);
            if (!ignoreRequest && childView == selectedView) {
                continue;
            }
            if ((childView.getVisibility() == View.VISIBLE) && isTouchable(childView.getElement()) && !isPinned(childView.getElement())) {
                found = mapToElement(x, y, childView, realPosition);
                if (!found) {
                    continue;
                }
                return childView;
            }
        }

        return null;
    }

    /**
     * Returns the view of the selected element if it can be touched
     */
    public final ElementView getSelectedView() {
        if (selectedElement != null) {
            if (!isTouchable(selectedElement)) {
                return null;
            }
            return selectedElement.getView();
        }

        return null;
    }

    public boolean mapToElement(float x, float y, ElementView view, float[] realPosition) {
        // Container coordinates plus scroll, minus the view position, are un-rotated into element
        // space. Bounds are half-open, [0, width). realPosition is written only on a hit.
        pointBuffer[0] = x + getScrollX2() - view.getX();
        pointBuffer[1] = y + getScrollY2() - view.getY();
        view.getRotateMatrix().invert(invertMatrix);
        invertMatrix.mapPoints(pointBuffer);
        if (pointBuffer[0] >= 0 && pointBuffer[0] < view.getWidth() && pointBuffer[1] >= 0 && pointBuffer[1] < view.getHeight()) {
            realPosition[0] = pointBuffer[0];
            realPosition[1] = pointBuffer[1];
            return true;
        }
        return false;
    }

    /**
     * IDLE is set by reset. The other two states are entered only on a down on handle part 1 or 3.
     */
    public enum TouchState {
        /**
         * Idle state: moves, or two-pointer scaling and rotation
         */
        IDLE,
        /**
         * <pre>
         * The rotation and zoom area was touched; a single pointer rotates and zooms around the center*/
        SINGLE_POINT_ROTATION_OR_ZOOM_FLOW,
        /**
         * <pre>
         * The stretching area was touched;
         * only a single point touch responds.*/
        STRETCH_FLOW
    }
}
