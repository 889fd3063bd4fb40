/*
 * Animates sprite-sheet ants that crawl across the screen through OpenGL ES 1.x calls. Each draw
 * spawns at most one ant once the spawn interval has passed. It then draws every live ant and
 * drops those whose walk has ended, all under a lock that reset and the refresh methods also take.
 * An ant gets its texture in steps: its first draw starts a background decode, a later draw
 * uploads the bitmap through the gl handle, and only then are its path and frame grid set up.
 * Decoded textures are cached per asset path and shared by all ants of that colour.
 */
package com.galreria.funny.crawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.galreria.funny.AnimationLayer;
import com.galreria.funny.FunnyPrefs;
import com.galreria.funny.FunnyUtils;
import com.galreria.funny.Texture;
import com.galreria.funny.ant.R;
import com.galreria.gl.Camera;
import com.galreria.gl.TextureUploader;
import com.galreria.util.ResourceUtil;
import com.galreria.util.ThreadUtil;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * 蚂蚁动画层，负责具体动画逻辑的编排。
 */
public class AntLayer extends AnimationLayer {
    /**
     * Static, so one monitor is shared by every AntLayer instance; it guards the image tables,
     * texture cache, ant list and spawn settings.
     */
    private static final Object lock = new Object();

    /**
     * 蚂蚁.
     */
    private class Ant {
        /**
         * Set once setupTrajectory has run with a ready texture; until then the ant is not
         * animated.
         */
        boolean initialized = false;
        int startX;
        int startY;
        int endX;
        int endY;
        float angle;

        /**
         * Current cell in the sprite sheet; a cell is 200 by 140 pixels.
         */
        int frameRow;
        int frameColumn;
        String imageKey;
        Texture texture;

        /**
         * setupTrajectory turns the default 8 frames per second into a 125 ms frameInterval.
         */
        int fps = 8;
        int imageWidth;
        int imageHeight;
        int rows;
        int columns;
        int frameInterval = 50;
        long lastFrameTime;

        /**
         * Screen-pixel top-left of the frame. It changes only when a frame advances, so motion
         * steps at the frame rate.
         */
        int currentX;
        int currentY;

        /**
         * Milliseconds for the whole crossing, counted from the first drawn frame.
         */
        int duration = 10000;
        long startTime;

        boolean finished = false;

        /**
         * Decodes on a worker thread and only records the result in the Texture state; the GL
         * upload is left to resolveTexture, which runs inside draw with the gl handle.
         */
        private void loadTexture(final Texture t) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = FunnyUtils.loadBitmap(context, imageKey, true);
                    if (bitmap != null) {
                        t.bitmap = bitmap;
                        t.state = Texture.STATE_DECODED;
                    } else {
                        t.state = Texture.STATE_FAILED;
                    }
                }
            });
        }

        /**
         * Moves the shared Texture one state per call: if it is absent, it is created and its
         * decode started; if decoded, it is uploaded and marked ready; if ready, it is attached.
         * Loading and failed leave texture null, so drawAnt skips the ant and calls again on the
         * next draw.
         */
        private void resolveTexture(GL10 gl) {
            Texture t = textures.get(imageKey);
            if (t == null) {
                t = new Texture();
                textures.put(imageKey, t);
                t.state = Texture.STATE_LOADING;
                loadTexture(t);
            } else if (t.state == Texture.STATE_DECODED) {
                if (t.bitmap != null) {
                    int textureId = TextureUploader.upload(gl, t.bitmap);
                    // An id above zero counts as a successful upload; anything else marks the
                    // texture failed.
                    if (textureId > 0) {
                        t.textureId = textureId;
                        t.state = Texture.STATE_READY;
                        texture = t;
                    } else {
                        t.state = Texture.STATE_FAILED;
                    }
                } else {
                    t.state = Texture.STATE_FAILED;
                }
            } else if (t.state == Texture.STATE_READY) {
                texture = t;
            }
        }

        /**
         * Runs once the texture is ready, to size the frame grid and pick a random path with a
         * rotation matching its direction. Example: a 1000 by 700 sheet gives 1000/198 = 5 columns
         * and 700/138 = 5 rows.
         */
        public void setupTrajectory() {
            if (!initialized && texture != null && texture.bitmap != null && texture.state == Texture.STATE_READY) {
                imageWidth = texture.bitmap.getWidth();
                imageHeight = texture.bitmap.getHeight();
                columns = imageWidth / 198;
                rows = imageHeight / 138;
                frameInterval = 1000 / fps;

                int border;
                // nextInt(9) yields 0 to 8, and five of those nine values are even, so a
                // horizontal crawl is slightly more likely than a vertical one.
                if (random.nextInt(9) % 2 == 0) {
                    // crawl horizontally from the left edge to the right edge
                    border = camera.getHeight() / 6;
                    // The start stays in the middle two thirds of the height: for a height of
                    // 1200, border is 200 and startY falls in 200 to 999.
                    startY = border + random.nextInt(camera.getHeight() - border * 2);
                    endY = random.nextInt(camera.getHeight());
                    random.nextInt(9);
                    // Starting 200 pixels left of the screen and ending 200 past its right edge
                    // lets the 200-pixel-wide frame enter and leave fully out of view.
                    startX = -200;
                    endX = camera.getWidth() + 200;
                    int ds = startX - endX;
                    int de = startY - endY;
                    // The angle is the slope from horizontal in degrees, then signed by direction.
                    // Example: width 800, startY 300 and endY 700 give ds -1200 and de -400;
                    // atan(1/3) is about 18.4, and de < 0 makes it -18.4.
                    angle = (float) Math.toDegrees(Math.atan(Math.abs(de * 1.0 / ds)));
                    if (ds > 0) {
                        if (de < 0) {
                            angle = -180.f + angle;
                        } else {
                            angle = -180.f - angle;
                        }
                    } else {
                        if (de < 0) {
                            angle = -angle;
                        }
                    }
                } else {
                    // crawl vertically, upwards or downwards
                    border = camera.getWidth() / 4;
                    // The start stays in the middle half of the width.
                    startX = border + random.nextInt(camera.getWidth() - border * 2);
                    endX = random.nextInt(camera.getWidth());
                    int direction = random.nextInt(9) % 2;
                    if (direction == 0) {
                        // Going 140 pixels beyond the edge matches the frame height, so the ant
                        // starts and ends out of view.
                        startY = -140;
                        endY = camera.getHeight() + 140;
                    } else {
                        startY = camera.getHeight() + 140;
                        endY = -140;
                    }
                    int ds = startX - endX;
                    int de = startY - endY;
                    // Here the slope is measured from vertical and folded around 90 or -90.
                    // Example: startX 300, endX 500, startY 1340 and endY -140 give ds -200 and de
                    // 1480; atan(200/1480) is about 7.7, and de > 0 with ds < 0 yields 82.3.
                    angle = (float) Math.toDegrees(Math.atan(Math.abs(ds * 1.0 / de)));
                    if (de > 0) {
                        if (ds < 0) {
                            angle = 90f - angle;
                        } else {
                            angle = 90f + angle;
                        }
                    } else {
                        if (ds < 0) {
                            angle = -90f + angle;
                        } else {
                            angle = -90f - angle;
                        }
                    }
                }

                initialized = true;
            }
        }

        public int getFrameOffsetX() {
            return frameColumn * 200;
        }

        public int getFrameOffsetY() {
            return frameRow * 140;
        }

        /**
         * Linear interpolation by elapsed time. deltaTime is long, so the products are computed in
         * long. Example: startX -200, endX 1000 and 5000 ms elapsed give -200 + 1200 * 5000 /
         * 10000 = 400. Past duration the ant snaps to its end point and is marked finished.
         */
        private void updatePosition() {
            long deltaTime = SystemClock.uptimeMillis() - startTime;
            if (Math.abs(deltaTime) > duration) {
                currentX = endX;
                currentY = endY;
                finished = true;
            } else {
                currentX = (int) (startX + (endX - startX) * Math.abs(deltaTime) / duration);
                currentY = (int) (startY + (endY - startY) * Math.abs(deltaTime) / duration);
            }
        }

        /**
         * The first call starts the clock and shows cell (0,0); later calls advance one cell only
         * when frameInterval has passed. Cells go row by row: in a 5 by 5 sheet, column 4 of row 0
         * is followed by column 0 of row 1, and after the last row it wraps back to row 0.
         */
        private void advanceFrame() {
            if (lastFrameTime <= 0) {
                lastFrameTime = SystemClock.uptimeMillis();
                startTime = lastFrameTime;
                frameColumn = 0;
                frameRow = 0;
                updatePosition();
            } else if (Math.abs(SystemClock.uptimeMillis() - lastFrameTime) >= frameInterval) {
                frameColumn++;
                frameColumn = frameColumn % columns;

                if (frameColumn == 0) {
                    frameRow++;
                }
                frameRow = frameRow % rows;
                lastFrameTime = SystemClock.uptimeMillis();
                updatePosition();
            }
        }

        public void drawAnt(GL10 gl) {
            if (texture == null) {
                resolveTexture(gl);
            }

            // Nothing is drawn until the texture is ready, and the trajectory needs the bitmap
            // size, so setup waits for that too.
            if (texture != null && texture.state == Texture.STATE_READY) {
                if (!initialized) {
                    setupTrajectory();
                }
                advanceFrame();
                gl.glPushMatrix();
                // Loading identity makes each ant independent of the current modelview, and the
                // push and pop restore it for the next ant.
                gl.glLoadIdentity();

                // These are half of the 200 by 140 frame, so the translation targets the frame
                // centre and the rotation turns the sprite about that centre.
                int halfWidth = 100;
                int halfHeight = 70;

                float x2 = currentX + halfWidth;
                float y2 = currentY + halfHeight;
                gl.glTranslatef(camera.toGlX(x2), camera.toGlY(y2), camera.getDepth());
                gl.glRotatef(angle, 0.f, 0.f, 1.f);
                // scale maps the 200-pixel frame to the configured item width.
                gl.glScalef(scale, scale, 1.f);

                gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
                // Points to the vertices
                gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffers.getVertexBuffer(200.0F, 140.0F));
                // Points to the texture buffer
                FloatBuffer textureBuffer = buffers.getTexCoordBuffer();
                fillTexCoords(textureBuffer);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
                // And draw the vertices as triangle fan
                gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);

                gl.glPopMatrix();
            }
        }

        /**
         * Writes the four corners of the current cell as fractions of the sheet, in the order
         * top-left, bottom-left, bottom-right, top-right. Example: column 1, row 0 of a 1000 by
         * 700 sheet gives u from 0.2 to 0.4 and v from 0 to 0.2.
         */
        private void fillTexCoords(FloatBuffer textureBuffer) {
            int offsetX = getFrameOffsetX();
            int offsetY = getFrameOffsetY();
            int x2 = offsetX + 200;
            int y2 = offsetY + 140;

            texCoords[0] = offsetX * 1.f / imageWidth;
            texCoords[1] = offsetY * 1.f / imageHeight;
            texCoords[2] = offsetX * 1.f / imageWidth;
            texCoords[3] = y2 * 1f / imageHeight;
            texCoords[4] = x2 * 1.f / imageWidth;
            texCoords[5] = y2 * 1f / imageHeight;
            texCoords[6] = x2 * 1.f / imageWidth;
            texCoords[7] = offsetY * 1.f / imageHeight;

            // Fills the textureBuffer with our data
            textureBuffer.clear();
            textureBuffer.put(texCoords);
            // Reset the position
            textureBuffer.position(0);
        }
    }

    private Random random = new Random();

    private float scale = 1.f;

    // spawn configuration cache.
    private int spawnMode;
    private int spawnRate;
    private long lastSpawnTime;

    /**
     * Maps a colour key to its asset path; spawnMode values are looked up here.
     */
    private HashMap<Integer, String> antImages = new HashMap<Integer, String>(3);
    /**
     * Holds the keys in insertion order; a random pick in mode 1 indexes this list.
     */
    private ArrayList<Integer> imageKeys = new ArrayList<Integer>(3);
    /**
     * Keyed by asset path, so ants of the same colour share one decode and one GL texture.
     */
    private HashMap<String, Texture> textures = new HashMap<String, Texture>();
    private ArrayList<Ant> ants = new ArrayList<Ant>();

    /**
     * Constructor.
     *
     * @param context the context.
     * @param camera  the camera.
     */
    public AntLayer(Context context, Camera camera) {
        super(context, camera);

        // update scale.
        scale = ResourceUtil.getDimension(R.dimen.funny_item_width) * 1.f / 200.0F;

        // reset fills the colour tables before any draw can spawn an ant.
        reset();

        spawnMode = FunnyPrefs.getShowItemType(context);
        spawnRate = FunnyPrefs.getShowItemNum(context);
    }

    /**
     * Drops the ants and textures and fills the colour tables anew, so drawing can go on.
     */
    @Override
    public void reset() {
        super.reset();

        // Clearing and refilling under the lock means a concurrent draw never sees a half-built
        // table.
        synchronized (lock) {
            antImages.clear();
            imageKeys.clear();
            textures.clear();
            ants.clear();

            antImages.put(2, "funny/ant_black.png");
            imageKeys.add(2);
            antImages.put(4, "funny/ant_brown.png");
            imageKeys.add(4);
            antImages.put(3, "funny/ant_yellow.png");
            imageKeys.add(3);
        }
    }

    @Override
    public void refreshSpawnRate() {
        synchronized (lock) {
            spawnRate = FunnyPrefs.getShowItemNum(context);
        }
    }

    @Override
    public void refreshSpawnMode() {
        synchronized (lock) {
            spawnMode = FunnyPrefs.getShowItemType(context);
        }
    }

    /**
     * Forces a spawn on the very first call. After that it spawns when 10000 / spawnRate ms have
     * passed; for example, a spawnRate of 3 gives 3333 ms by integer division.
     */
    private void trySpawn() {
        boolean force = false;
        if (lastSpawnTime <= 0) {
            lastSpawnTime = SystemClock.uptimeMillis();
            force = true;
        }

        long interval = 10 * 1000 / spawnRate;
        if (Math.abs(SystemClock.uptimeMillis() - lastSpawnTime) >= interval || force) {
            Ant ant = new Ant();
            // Any mode other than 1 is used directly as the colour key.
            int colorKey = spawnMode;
            // mode 1 picks a random ant color
            if (spawnMode == 1) {
                int index = random.nextInt(imageKeys.size());
                colorKey = imageKeys.get(index);
            }
            ant.imageKey = antImages.get(colorKey);
            ants.add(ant);
            // The timer is reset to now rather than advanced by the interval, so at most one ant
            // appears per draw even after a long pause.
            lastSpawnTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void draw(GL10 gl) {
        synchronized (lock) {
            trySpawn();

            // Iterating a shallow copy lets finished ants be removed from ants inside the loop
            // without a ConcurrentModificationException. An ant that finishes during a draw is
            // shown at its end point once and is removed on the next draw.
            ArrayList<Ant> list = (ArrayList<Ant>) ants.clone();
            for (Ant ant : list) {
                if (!ant.finished) {
                    ant.drawAnt(gl);
                } else {
                    ants.remove(ant);
                }
            }
        }
    }
}
