/*
 * Computes a Delaunay triangulation of integer points with the incremental Bowyer-Watson scheme.
 * triangulate wraps the points in a super triangle and inserts them in ascending x. For each new
 * point, every triangle whose circumcircle holds it is removed, and removeDuplicateEdges cancels
 * the edges those triangles share. The remaining boundary edges are joined to the point. Triangles
 * whose circle lies wholly left of the sweep go to a closed list and are never tested again, and
 * circumcircle supplies each CircumTriangle's centre and squared radius.
 */
package mobi.ixvaren.app.ffeditor.utils.poly;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class DelaunayTriangulator {
    // center and squared radius of the circle through the three points
    private static CircumTriangle circumcircle(List<int[]> points, int first, int second, int third) {
        int x1 = points.get(first)[0];
        int y1 = points.get(first)[1];
        int x2 = points.get(second)[0];
        int y2 = points.get(second)[1];
        int x3 = points.get(third)[0];
        int y3 = points.get(third)[1];
        int dy12 = Math.abs(y1 - y2);
        int dy23 = Math.abs(y2 - y3);
        float centerY;
        float centerX;
        // When the first pair has equal y, its bisector is the vertical line x = (x1+x2)/2, so
        // only the second bisector gives y. For example, (0,0),(2,0),(0,2) gives centre (1,1) and
        // squared radius 2.
        if (dy12 <= 0) {
            centerX = (x1 + x2) / 2.0F;
            centerY = -((float) (x3 - x2) / (y3 - y2)) * (centerX - (x3 + x2) / 2.0F) + (y3 + y2) / 2.0F;
        } else if (dy23 <= 0) {
            centerX = (x3 + x2) / 2.0F;
            centerY = -((float) (x2 - x1) / (y2 - y1)) * (centerX - (x1 + x2) / 2.0F) + (y1 + y2) / 2.0F;
        } else {
            float slope1 = -((float) (x2 - x1) / (y2 - y1));
            float slope2 = -((float) (x3 - x2) / (y3 - y2));
            float midX1 = (x1 + x2) / 2.0F;
            float midX2 = (x3 + x2) / 2.0F;
            float midY1 = (y1 + y2) / 2.0F;
            float midY2 = (y3 + y2) / 2.0F;
            centerX = (slope1 * midX1 - slope2 * midX2 + midY2 - midY1) / (slope1 - slope2);
            // Y comes from the bisector of the pair that differs more in y, because its slope has
            // the larger denominator and is the less steep.
            centerY = dy12 > dy23 ? slope1 * (centerX - midX1) + midY1 : slope2 * (centerX - midX2) + midY2;
        }
        float dx = x2 - centerX;
        float dy = y2 - centerY;
        return new CircumTriangle(first, second, third, centerX, centerY, dx * dx + dy * dy);
    }

    // a triangle large enough to enclose all points
    private static int[][] boundingSuperTriangle(List<int[]> points) {
        int i = points.size() - 1;
        int maxX = Integer.MIN_VALUE;
        int minX = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        for (; i >= 0; i--) {
            int[] point = points.get(i);
            if (point[0] < minX) {
                minX = point[0];
            }
            if (point[0] > maxX) {
                maxX = point[0];
            }
            if (point[1] < minY) {
                minY = point[1];
            }
            if (point[1] > maxY) {
                maxY = point[1];
            }
        }
        // The vertices sit 20 times the larger extent away from the box centre. Points spanning
        // 0..100 give (-1950,-50), (50,2050) and (2050,-50).
        float width = maxX - minX;
        float height = maxY - minY;
        float size = Math.max(width, height);
        float midX = minX + width * 0.5F;
        float midY = minY + height * 0.5F;
        int[][] vertices = new int[3][];
        int[] left = new int[2];
        float offset = 20.0F * size;
        left[0] = (int) (midX - offset);
        int bottomY = left[1] = (int) (midY - size);
        vertices[0] = left;
        vertices[1] = new int[]{(int) midX, (int) (midY + offset)};
        vertices[2] = new int[]{(int) (midX + offset), bottomY};
        return vertices;
    }

    // removes every edge (index pair) that occurs twice, in either direction
    private static void removeDuplicateEdges(ArrayList<Integer> edges) {
        // Edges are flat (start, end) pairs, and each pair, taken from the end, is compared with
        // every earlier pair.
        int size = edges.size();
        while (size > 0) {
            // A match removes four entries, so size is clamped back to the list length before the
            // next pair is read.
            while (size > edges.size()) {
                size--;
            }
            if (size <= 0) {
                break;
            }
            size--;
            int end = edges.get(size).intValue();
            size--;
            int start = edges.get(size).intValue();
            int i = size;
            while (i > 0) {
                i--;
                int otherEnd = edges.get(i).intValue();
                i--;
                int otherStart = edges.get(i).intValue();
                if (start == otherStart && end == otherEnd || start == otherEnd && end == otherStart) {
                    // The later pair is removed first, so index i still points at the earlier
                    // pair.
                    int afterEdge = size + 1;
                    if (afterEdge < edges.size()) {
                        edges.remove(afterEdge);
                    }
                    edges.remove(size);
                    int afterOther = i + 1;
                    if (afterOther < edges.size()) {
                        edges.remove(afterOther);
                    }
                    edges.remove(i);
                    break;
                }
            }
        }
    }

    // incremental triangulation; returns point indices, three per triangle.
    // Adds the super triangle's vertices to the given list.
    static List<Integer> triangulate(List<int[]> points) {
        int size = points.size();
        // Fewer than three points give an empty result and leave the list unchanged.
        if (size < 3) {
            return new ArrayList<>();
        }
        Integer[] order = new Integer[size];
        for (int i = size - 1; i >= 0; i--) {
            order[i] = i;
        }
        // The indices are sorted by descending x, and the loop below walks them from the end, so
        // points are inserted in ascending x.
        Arrays.sort(order, new IndexXComparator(points));
        int[][] superTriangle = boundingSuperTriangle(points);
        // The super triangle vertices take indices size, size+1 and size+2, and the final filter
        // depends on this.
        points.add(superTriangle[0]);
        points.add(superTriangle[1]);
        points.add(superTriangle[2]);
        ArrayList<CircumTriangle> open = new ArrayList<>();
        open.add(circumcircle(points, size, size + 1, size + 2));
        ArrayList<CircumTriangle> closed = new ArrayList<>();
        ArrayList<Integer> edges = new ArrayList<>();
        for (int i = order.length - 1; i >= 0; i--) {
            int index = order[i];
            for (int j = open.size() - 1; j >= 0; j--) {
                CircumTriangle triangle = open.get(j);
                int[] point = points.get(index);
                float dx = point[0] - triangle.centerX;
                if (dx > 0.0F && dx * dx > triangle.radiusSquared) {
                    // points come in ascending x, so this circle can no longer be hit
                    closed.add(triangle);
                    open.remove(j);
                } else {
                    float dy = point[1] - triangle.centerY;
                    // A point inside the circumcircle, or outside it by no more than the small
                    // tolerance, breaks the triangle: its three edges are queued and the triangle
                    // is dropped.
                    if (!(dx * dx + dy * dy - triangle.radiusSquared > 9.536743e-07F)) {
                        edges.add(triangle.first);
                        edges.add(triangle.second);
                        edges.add(triangle.second);
                        edges.add(triangle.third);
                        edges.add(triangle.third);
                        edges.add(triangle.first);
                        open.remove(j);
                    }
                }
            }
            // An edge shared by two removed triangles lies inside the hole and cancels out, so the
            // edges left form the hole's boundary.
            removeDuplicateEdges(edges);
            int edgeIndex = edges.size();
            while (edgeIndex > 0) {
                edgeIndex--;
                int end = edges.get(edgeIndex).intValue();
                edgeIndex--;
                // Each boundary edge (start, end) and the new point form a new open triangle.
                open.add(circumcircle(points, edges.get(edgeIndex).intValue(), end, index));
            }
            edges.clear();
        }
        // Triangles still open after the last point are moved to closed, so that closed holds the
        // whole triangulation.
        for (int i = open.size() - 1; i >= 0; i--) {
            closed.add(open.get(i));
        }
        open.clear();
        ArrayList<Integer> result = new ArrayList<>();
        for (int i = closed.size() - 1; i >= 0; i--) {
            CircumTriangle triangle = closed.get(i);
            int first = triangle.first;
            // skip triangles that use a super triangle vertex
            if (first < size && triangle.second < size && triangle.third < size) {
                result.add(first);
                result.add(triangle.second);
                result.add(triangle.third);
            }
        }
        return result;
    }

    /**
     * A triangle as three indices into the point list, with its circumcircle's centre and squared
     * radius cached for the sweep tests.
     */
    private static class CircumTriangle {
        public int first;

        public int second;

        public int third;

        float centerX;

        float centerY;

        float radiusSquared;

        public CircumTriangle(int first, int second, int third, float centerX, float centerY, float radiusSquared) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.centerX = centerX;
            this.centerY = centerY;
            this.radiusSquared = radiusSquared;
        }
    }
}
