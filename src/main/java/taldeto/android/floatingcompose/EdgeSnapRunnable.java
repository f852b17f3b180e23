/*
 * Finishes a drag of a floating window. It takes the window's position from the manager, or from a
 * Compose state when the manager has none. If edge snapping is on and the window lies within the
 * threshold of a screen edge, it moves the window flush to the nearest edge, animating when the
 * window has to travel. When no snap applies, the drag callback gets the current position at once,
 * and each outcome is logged. The screen size is fixed at construction, so the edges are measured
 * against that size.
 */
package taldeto.android.floatingcompose;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.compose.runtime.MutableState;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import taldeto.android.logger.LoggerExtKt;

public final class EdgeSnapRunnable implements Function0<Unit> {
    public final DragConfig config;
    public final ComposeFloatingWindowManager manager;
    public final int screenWidth;
    public final int screenHeight;
    public final DragCallback dragCallback;
    public final MutableState position;

        public EdgeSnapRunnable(ComposeFloatingWindowManager manager, DragConfig config, int screenWidth, int screenHeight, DragCallback dragCallback, MutableState position) {

            this.manager = manager;
            this.config = config;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.dragCallback = dragCallback;
            this.position = position;
        }

        @Override
        public final Unit invoke() {
            Pair currentPos = this.manager.getPosition();
            // The state must hold a Pair of numbers, because its components are read as soon as
            // snapping is enabled.
            if (currentPos == null) {
                currentPos = (Pair) position.getValue();
            }
            if (this.config.getEdgeSnapEnabled()) {
                Pair finalPos = null;
                Pair size = this.manager.getSize();
                int x = ((Number)currentPos.component1()).intValue();
                int y = ((Number)currentPos.component2()).intValue();
                // Without a size no edge can be measured, so finalPos stays null and the drag ends
                // at the current position, as if snapping were off.
                if (size != null) {
                    int width = ((Number)size.component1()).intValue();
                    int height = ((Number)size.component2()).intValue();
                    // Distances to the right, top and bottom edges; the left one is x
                    int[] distances = new int[]{this.screenWidth - (x + width), y, this.screenHeight - (y + height)};
                    // Starting from x makes the left edge the first candidate. With x 30 and
                    // distances {500, 120, 900}, minDistance ends at 30.
                    int minDistance = x;
                    int i = 0;

                    for(int count = distances.length; i < count; ++i) {
                        int dist = distances[i];
                        minDistance = Math.min(minDistance, dist);
                    }

                    // The threshold is inclusive. When distances tie, the else-if chain picks
                    // left, right, top, then bottom, so a window at x 10, y 10 snaps left. A
                    // window partly off screen has a negative distance, which makes that edge the
                    // nearest.
                    if (minDistance <= this.config.getEdgeSnapThreshold()) {
                        if (minDistance == x) {
                            // A snap keeps the other coordinate and changes only the axis of the
                            // chosen edge.
                            finalPos = new Pair(EdgeSnapDirection.LEFT, new Pair(0, y));
                        } else if (minDistance == distances[0]) {
                            finalPos = new Pair(EdgeSnapDirection.RIGHT, new Pair(this.screenWidth - width, y));
                        } else if (minDistance == y) {
                            finalPos = new Pair(EdgeSnapDirection.TOP, new Pair(x, 0));
                        } else if (minDistance == distances[2]) {
                            finalPos = new Pair(EdgeSnapDirection.BOTTOM, new Pair(x, this.screenHeight - height));
                        }
                    }
                }

                if (finalPos != null) {
                    Pair targetPos = (Pair)finalPos.getSecond();
                    int finalX = ((Number)targetPos.getFirst()).intValue();
                    int finalY = ((Number)targetPos.getSecond()).intValue();
                    DragCallback callback = this.dragCallback;
                    // Wraps the callback so it can run at once when no movement is needed, or be
                    // handed to the animator's AnimationCompletionListener.
                    Function0<Unit> finalAction = () -> {
                        if (callback != null) {
                            callback.onDragEnd(targetPos);
                        }
                        return Unit.INSTANCE;
                    };
                    Pair fromPos = this.manager.getPosition();
                    // If the manager reports no position now, neither the animation nor
                    // finalAction runs, yet the snap is still logged below.
                    if (fromPos != null) {
                        int fromX = ((Number) fromPos.getFirst()).intValue();
                        int fromY = ((Number) fromPos.getSecond()).intValue();
                        // A window already at its target, for example resting at x 0 while
                        // snapping left, skips the animation and reports at once.
                        if (fromX == finalX && fromY == finalY) {
                            finalAction.invoke();
                        } else {
                            // Animates a 0-to-1 fraction over 200 ms with deceleration;
                            // AnimationPositionUpdater gets the start and end coordinates and the
                            // manager that moves the window.
                            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                            animator.setDuration(200L);
                            animator.setInterpolator(new DecelerateInterpolator());
                            animator.addUpdateListener(new AnimationPositionUpdater(
                                    fromX, finalX, fromY, finalY, this.manager
                            ));
                            animator.addListener(new AnimationCompletionListener(finalAction));
                            animator.start();
                        }
                    }
                    // The first item of finalPos is the EdgeSnapDirection and the second is the
                    // target pair, so the log shows both.
                    LoggerExtKt.info("Edge snap triggered: " + finalPos.getFirst() + " to " + finalPos.getSecond(), "DraggableWindowModifier");
                } else {
                    if (this.dragCallback != null) {
                        this.dragCallback.onDragEnd(currentPos);
                    }

                    LoggerExtKt.info("Drag ended at position: " + currentPos, "DraggableWindowModifier");
                }
            } else {
                // With snapping off, the position is reported unchanged; it may be the Compose
                // state's value when the manager had none.
                if (this.dragCallback != null) {
                    this.dragCallback.onDragEnd(currentPos);
                }
                LoggerExtKt.info("Drag ended at position: " + currentPos, "DraggableWindowModifier");
            }

            return Unit.INSTANCE;
        }
    }
