/*
 * Turns a bitmap into low-poly art. It picks sample points, triangulates them with
 * DelaunayTriangulator and paints each triangle in the colour of the source pixel under its
 * centroid. The points are 100 random positions, a random share of the detected corners and the
 * four image corners. The result is either returned or compressed to an output stream.
 */
package mobi.ixvaren.app.ffeditor.utils.poly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PolygonArtGenerator {
    public static Bitmap generatePolygonArt(Bitmap bmp, OutputStream output, boolean filled) {
        // Uses one corner in 50, scale 1, PNG at quality 100 and no antialiasing. The output is
        // null, so the bitmap is returned.
        return renderPolygonArt(bmp, output, 50, 1.0f, filled, Bitmap.CompressFormat.PNG, 100, false);
    }

    public static Bitmap renderPolygonArt(Bitmap bmp, OutputStream output, int delaunay, float scale, boolean filled,
                                          Bitmap.CompressFormat format, int quality, boolean antialias) {
        if (bmp == null) {
            return null;
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        ArrayList<int[]> corners = new ArrayList<>();
        ArrayList<int[]> randomPoints = new ArrayList<>();

        CornerDetector.detect(bmp, new PointCollector(corners));
        for (int i = 0; i < 100; i++) {
            randomPoints.add(new int[]{(int) (Math.random() * ((double) width)), (int) (Math.random() * ((double) height))});
        }
        // With 1000 detected corners, 20 are picked, and each one is removed after use so none is
        // chosen twice. That gives 124 points in all once the image corners are added.
        int numPoints = corners.size() / delaunay;
        for (int i = 0; i < numPoints; i++) {
            int randomIndex = (int) (Math.random() * ((double) corners.size()));
            randomPoints.add(corners.get(randomIndex));
            corners.remove(randomIndex);
        }

        // The four image corners put the whole rectangle inside the convex hull, so the triangles
        // cover the bitmap from edge to edge.
        randomPoints.add(new int[]{0, 0});
        randomPoints.add(new int[]{0, height});
        randomPoints.add(new int[]{width, 0});
        randomPoints.add(new int[]{width, height});

        // The triangulator adds three super-triangle points to randomPoints, and the returned
        // indices never refer to them.
        List<Integer> vertices = DelaunayTriangulator.triangulate(randomPoints);
        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        Bitmap poly = Bitmap.createBitmap((int) (((float) width) * scale), (int) (((float) height) * scale), bitmapConfig);
        Canvas polyCanvas = new Canvas(poly);
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(antialias);
        // Filled mode paints solid triangles; otherwise only the outlines are stroked.
        fillPaint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);

        int i = 0;
        while (i < vertices.size()) {

            float x1 = (float) randomPoints.get(vertices.get(i))[0];
            float x2 = (float) randomPoints.get(vertices.get(i+1))[0];
            float x3 = (float) randomPoints.get(vertices.get(i+2))[0];
            float y1 = (float) randomPoints.get(vertices.get(i))[1];
            float y2 = (float) randomPoints.get(vertices.get(i+1))[1];
            float y3 = (float) randomPoints.get(vertices.get(i+2))[1];
            Path trianglePath = new Path();
            trianglePath.moveTo(x1, y1);
            trianglePath.lineTo(x2, y2);
            trianglePath.lineTo(x3, y3);
            trianglePath.close();

            // triangle takes the color of the source pixel at its centroid
            fillPaint.setColor(bmp.getPixel((int) ((x1 + x2 + x3) / 3.0f), (int) ((y1 + y2 + y3) / 3.0f)));
            polyCanvas.drawPath(trianglePath, fillPaint);

            i += 3;
        }
        if (output == null) {
            return poly;
        }
        poly.compress(format, quality, output);
        poly.recycle();
        return null;
    }
}
