/*
 * Computes great-circle distances and renders a square route map Bitmap from text lines. getBitmap
 * reads the zoom from lines[0], a distance figure from lines[1], the route points from lines[2],
 * start and finish coordinates from lines[3], and background LINESTRING or MULTIPOLYGON rows from
 * index 4 on. The background is either drawn and cached in dir/cat.jpg or loaded back from that
 * file, so a redraw call has to come before a non-redraw call. Every point is mapped to pixels
 * from a view corner derived from start, finish and zoom.
 */
package ralberex.taxomert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import java.io.FileOutputStream;

import static java.lang.Math.PI;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class Graph {

    // Great-circle distance in metres between two points given in degrees
    static public double latlng2distance(double lat, double lng, double lat2, double lng2){
        double r;
        double lat1;
        double lng1;
        double ret;
        double psi;
        double phi;
        double dlt2;
        // The radius is in metres. atan2 gives the central angle in radians, and multiplying by r
        // turns it into metres, so one degree of longitude on the equator comes to about
        // 6372795*π/180 ≈ 111226 m.
        r=6372795;
        lat1=lat*PI/180;
        lng1=lng*PI/180;
        // The lat2 and lng2 parameters are overwritten with their radian values.
        lat2=lat2*PI/180;
        lng2=lng2*PI/180;
        psi=cos(lat1)*cos(lat2);
        phi=sin(lat1)*sin(lat2);
        dlt2=(lng2-lng1);
        ret=atan2(sqrt(pow(cos(lat2)*sin(dlt2),2)+pow((cos(lat1)*sin(lat2))-(sin(lat1)*cos(lat2)*cos(dlt2)),2)),(phi+psi*cos(dlt2)))*r;
        return ret;
    }

    // When redraw is false the background is taken from dir/cat.jpg, otherwise it is drawn and saved there
    static public Bitmap getBitmap(String lines[], int size, String dir,boolean redraw){
        // A null list returns null. Failures in creating the bitmap, canvas or cached background
        // also return null, while a bad shape row only skips drawing.
        if (lines==null)
            return null;
        int zoom=1;
        try {
            // The zoom is the text from the third character of lines[0] up to the first ">>", so
            // "xx3>>" gives 3. Any failure leaves it at 1.
            zoom = Integer.parseInt(lines[0].substring(2, lines[0].indexOf(">>")));
        } catch (Exception err) {
        }
        float[] c;
        float[] c2=null;
        try{
            c=new float[10];
        } catch(Exception err){
            return null;
        }

        c[0]=330f;
        c[1]=452f;
        c[2]=392f;
        c[3]=462f;
        c[4]=411f;
        c[5]=571f;
        c[6]=313f;
        c[7]=588f;
        c[8]=253f;
        c[9]=509f;
        Paint paintLine;
        Paint paintTxt;
        Paint paintBlankBG;
        Paint paintGrayBG;
        Paint paintPoint;
        Bitmap bitmap1;
        Canvas canvas;
        Path linePath;
        Path polyPath;

        // The paints are thin black strokes for background lines, red stroked text for captions, a
        // grey fill for polygons and a 3 px blue stroke for the route.
        try {
            paintLine = new Paint();
            paintLine.setFlags(Paint.ANTI_ALIAS_FLAG);
            paintLine.setColor(Color.BLACK);
            paintLine.setStrokeWidth(0.33f);
            paintLine.setTextSize(30);
            paintLine.setStyle(Paint.Style.STROKE);
            paintBlankBG = new Paint();
            paintBlankBG.setFlags(Paint.ANTI_ALIAS_FLAG);
            paintBlankBG.setColor(Color.RED);
            paintBlankBG.setStrokeWidth(1.5f);
            paintBlankBG.setTextSize(30);
            paintBlankBG.setStyle(Paint.Style.STROKE);
            paintTxt = new Paint();
            paintTxt.setFlags(Paint.ANTI_ALIAS_FLAG);
            paintTxt.setColor(Color.MAGENTA);
            paintTxt.setTextSize(20);
            paintTxt.setStrokeWidth(0.0f);
            paintTxt.setStyle(Paint.Style.FILL);
            paintGrayBG = new Paint();
            paintGrayBG.setFlags(Paint.ANTI_ALIAS_FLAG);
            paintGrayBG.setColor(Color.GRAY);
            paintGrayBG.setTextSize(20);
            paintGrayBG.setStrokeWidth(1.0f);
            paintGrayBG.setStyle(Paint.Style.FILL);
            paintPoint = new Paint();
            paintPoint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paintPoint.setColor(Color.BLUE);
            paintPoint.setStrokeWidth(3f);
            paintPoint.setStyle(Paint.Style.STROKE);
            linePath = new Path();
            polyPath = new Path();
        }
        catch (Exception err){return null;}
        float startx, starty, finishx, finishy;
        try {
            String st[]=lines[3].split(";");
            // lines[3] must hold exactly four ';'-separated values. Any other count, or a parse
            // error, falls back to the same fixed coordinates.
            if (st.length==4) {
                startx = Float.parseFloat(st[0]);
                starty = Float.parseFloat(st[1]);
                finishx = Float.parseFloat(st[2]);
                // The value runs up to ">>", so "49.39395>>" yields 49.39395.
                finishy = Float.parseFloat(st[3].substring(0, st[3].indexOf(">>")));
            } else
            {
                startx=53.55653f;
                starty=49.39402f;
                finishx=53.537766f;
                finishy=49.39395f;
            }
        } catch (Exception err){
            try {
                System.out.println("gpaph wxception startx, " + err.toString());
                startx=53.55653f;
                starty=49.39402f;
                finishx=53.537766f;
                finishy=49.39395f;
            } catch (Exception e2) {
                return null;
            }
        }
        Graph.latlng2distance(startx, starty, finishx, finishy);

        // ax and ay are the view's top-left corner. For a point's first value (against ay) the
        // view spans 0.025*zoom around the midpoint of starty and finishy. For its second value
        // (against ax) it spans 0.0125*zoom, with larger values drawn higher. With zoom 1 and size
        // 500, a first value equal to that midpoint lands at x = 0.0125*500/0.025 = 250, the
        // centre.
        float ax=(startx+finishx)/2+zoom*0.00625f;
        float ay=(starty+finishy)/2-zoom*0.0125f;
        try{
            // The cached image is drawn unscaled at the origin, so it only lines up if it was
            // saved with the same size, zoom and coordinates.
            if (!redraw) {
                bitmap1 = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap1);
                Bitmap bmp = BitmapFactory.decodeFile(dir + "/cat.jpg");
                Paint pt = new Paint();
                pt.setFilterBitmap(false);
                pt.setStyle(Paint.Style.FILL);
                canvas.drawBitmap(bmp, 0, 0, pt);
                // The decoded cache bitmap is recycled as soon as it is drawn, because only
                // bitmap1 is returned.
                bmp.recycle();
            }
            else {
                bitmap1 = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap1);
                canvas.drawColor(Color.WHITE);
                // Any parse error stops drawing of the remaining shapes
                try {
                    // LINESTRING rows directly following the header are drawn first
                    int qq = 4;
                    // The loop stops at the first row without LINESTRING, so only an unbroken run
                    // of such rows from index 4 is drawn.
                    while (qq < lines.length && lines[qq].indexOf("LINESTRING")>-1) {
                        // Offset 11 skips "LINESTRING(" and the final character drops ")". Points
                        // are split on commas and their values on spaces.
                        String[] str = lines[qq].substring(lines[qq].indexOf("LINESTRING") + 11, lines[qq].length() - 1).split(",");
                        c2 = new float[str.length * 2];
                        int k = 0;
                        int i = 0;
                        String[] s2;
                        double dl, db;
                        while (i < str.length) {
                            s2 = str[i].split(" ");
                            // Two values are used as they are. With three values, for example "1
                            // 49.39 53.55", the first is skipped. Any other count leaves that
                            // point's slots at 0.
                            if (s2.length == 2) {
                                db = (Float.parseFloat(s2[0]) - ay) * size;
                                c2[k] = (float) (db / (zoom * 0.0125 * 2));
                                dl = (ax - Float.parseFloat(s2[1])) * size;
                                c2[k + 1] = (float) (dl / (zoom * 0.00625 * 2));
                            } else {
                                if (s2.length == 3) {
                                    db = (Float.parseFloat(s2[1]) - ay) * size;
                                    c2[k] = (float) (db / (zoom * 0.0125 * 2));
                                    dl = (ax - Float.parseFloat(s2[2])) * size;
                                    c2[k + 1] = (float) (dl / (zoom * 0.00625 * 2));
                                }
                            }
                            k = k + 2;
                            i = i + 1;
                        }
                        // linePath is shared by every row and never reset. Each row opens a new
                        // subpath with moveTo, and each drawPath call strokes all subpaths added
                        // so far.
                        linePath.moveTo(c2[0], c2[1]);
                        int i1 = 2;
                        for (; i1 < c2.length; i1 += 2) {
                            linePath.lineTo(c2[i1], c2[i1 + 1]);
                        }
                        canvas.drawPath(linePath, paintLine);
                        qq++;
                    }
                    // then every MULTIPOLYGON row is drawn over them
                    qq = 4;
                    // Unlike the line loop, this one scans every remaining row and picks out only
                    // the MULTIPOLYGON ones.
                    while (qq < lines.length) {
                        if (lines[qq].indexOf("MULTIPOLYGON")>-1) {
                            // The offset 15 skips "MULTIPOLYGON(((" and the last three characters
                            // drop ")))"; all rings are joined into one point list, their
                            // separating brackets dropped.
                            String[] str = lines[qq].substring(lines[qq].indexOf("MULTIPOLYGON") + 15, lines[qq].length() - 3).replaceAll("[()]", "").split(",");
                            c2 = new float[str.length * 2];
                            int k = 0;
                            int i = 0;
                            String[] s2;
                            double dl, db;
                            while (i < str.length) {
                                s2 = str[i].split(" ");
                                if (s2.length == 2) {
                                    db = (Float.parseFloat(s2[0]) - ay) * size;
                                    c2[k] = (float) (db / (zoom * 0.0125 * 2));
                                    dl = (ax - Float.parseFloat(s2[1])) * size;
                                    c2[k + 1] = (float) (dl / (zoom * 0.00625 * 2));
                                } else {
                                    if (s2.length == 3) {
                                        db = (Float.parseFloat(s2[1]) - ay) * size;
                                        c2[k] = (float) (db / (zoom * 0.0125 * 2));
                                        dl = (ax - Float.parseFloat(s2[2])) * size;
                                        c2[k + 1] = (float) (dl / (zoom * 0.00625 * 2));
                                    }
                                }
                                k = k + 2;
                                i = i + 1;
                            }
                            polyPath.moveTo(c2[0], c2[1]);
                            int i1 = 2;
                            for (; i1 < c2.length; i1 += 2) {
                                polyPath.lineTo(c2[i1], c2[i1 + 1]);
                            }
                            // Returning to the first point closes the outline before the grey
                            // fill. polyPath also keeps the polygons of earlier rows.
                            polyPath.lineTo(c2[0], c2[1]);
                            canvas.drawPath(polyPath, paintGrayBG);
                        }
                        qq++;
                    }
                } catch (Exception err) {
                    System.out.println("Parse Polilyne except" + err.toString());
                }
                try {
                    // The cache is PNG-encoded, so the quality argument 95 has no effect.
                    // decodeFile later recognises the format from the content, not the ".jpg"
                    // name.
                    FileOutputStream outy = new FileOutputStream(dir + "/cat.jpg");
                    bitmap1.compress(Bitmap.CompressFormat.PNG, 95, outy);
                    outy.flush();
                    outy.close();
                } catch (Exception err) {
                    Log.e("MyLog", err.toString());
                }
            }
            try {
                // The route is drawn last in both branches, so it sits above the background.
                // lines[2] loses 11 leading and 3 trailing characters before being split on
                // commas.
                String str[] = lines[2].substring(11, lines[2].length() - 3).split(",");
                c2 = new float[str.length * 2];
                int k = 0;
                int i = 0;
                String[] s2;
                double dl, db;
                while (i < str.length) {
                    s2 = str[i].split(" ");
                    if (s2.length == 2) {
                        db = (Float.parseFloat(s2[0]) - ay) * size;
                        c2[k] = (float) (db / (zoom * 0.0125 * 2));
                        dl = (ax - Float.parseFloat(s2[1])) * size;
                        c2[k + 1] = (float) (dl / (zoom * 0.00625 * 2));
                    } else {
                        if (s2.length == 3) {
                            db = (Float.parseFloat(s2[1]) - ay) * size;
                            c2[k] = (float) (db / (zoom * 0.0125 * 2));
                            dl = (ax - Float.parseFloat(s2[2])) * size;
                            c2[k + 1] = (float) (dl / (zoom * 0.00625 * 2));
                        }
                    }
                    k = k + 2;
                    i = i + 1;
                }
                Path vectPath = new Path();
                vectPath.moveTo(c2[0], c2[1]);
                int i1 = 2;
                for (; i1 < c2.length; i1 += 2) {
                    vectPath.lineTo(c2[i1], c2[i1 + 1]);
                }
                canvas.drawPath(vectPath, paintPoint);
            } catch (Exception err) {
                System.out.println("Parse Polilyne except" + err.toString());
            }
            // A missing or malformed lines[1] skips only the two captions.
            try {
                // A comma decimal separator is accepted; "1234,7>>" gives ms = 1234.5.
                float ms = Math.round(Float.parseFloat(lines[1].substring(0, lines[1].indexOf(">>")).replace(',', '.')) * 2f) / 2f;
                // The first caption shows ms/500 and the second ms/1000, each rounded to the
                // nearest 0.5. For ms = 1234.5 they read 2.5 and 1.0.
                String txt = "\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd "
                        + Math.round(ms / 10f / 50f * 2f) / 2f + " \ufffd\ufffd\ufffd.";
                canvas.drawText(txt, 10, 40, paintBlankBG);
                txt = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd "
                        + Math.round(ms / 1000f * 2f) / 2f + " \ufffd\ufffd.";
                canvas.drawText(txt, 10, 80, paintBlankBG);
            } catch (Exception err) {
            }
        }
        catch (Exception err) {
             // A cache file that cannot be decoded fails here at drawBitmap, and like other
             // failures in this block it returns null instead of a partial image.
             return null;
        }
        return bitmap1;
    }

}
