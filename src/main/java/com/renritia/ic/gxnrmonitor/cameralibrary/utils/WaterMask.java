/*
 * Draws white text blocks near the bottom-left of a bitmap. addWaterMark sizes the text from the
 * bitmap's dimensions and calls copy when the bitmap is immutable. It then lays out each string
 * with StaticLayout and stacks the blocks upward from the bottom edge. copy moves the pixels
 * through a memory-mapped temporary file, recycles the original, and only then allocates the
 * mutable replacement.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

public class WaterMask {

    /**
     * 添加文字水印
     *
     * @param bitmap  bitmap类型的图片
     * @param text    需要添加的水印文字列表，按添加顺序从下往上排列
     * @param newFile bitmap不可修改时用于拷贝的临时文件路径
     * @return 成功返回处理后的bitmap，失败则返回当前的bitmap
     */
    public static Bitmap addWaterMark(Context context, Bitmap bitmap, List<String> text, String newFile) {
        if (bitmap == null)
            return null;
        try {
            /*=================定义水印属性============*/
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            //区分横竖屏
            int textSize = height > width ? width / 35 : height / 30;
            // bottomOffset is the running gap between the image bottom and the next text block.
            int bottomOffset = textSize / 2;//距底部的偏移
            /*=================定义水印属性============*/

            //不可修改的bitmap需先拷贝
            bitmap = bitmap.isMutable() ? bitmap : copy(bitmap, newFile);

            Canvas canvas = new Canvas(bitmap);
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
                    | Paint.LINEAR_TEXT_FLAG);
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setColor(Color.WHITE);
            Rect rect = new Rect();
            textPaint.getTextBounds("hello world!", 0, 12, rect);
            // Sets the wrap width for each StaticLayout: the image width minus three textSize
            // units and the measured height of a sample string. With textSize 36 on a 1920-wide
            // image, that is 1920 - 108 - that height.
            int textWidth = width - textSize * 3 - rect.height();

            //从列表的最后一项开始添加
            for (int i = text.size() - 1; i >= 0; i--) {
                String txt = text.get(i);
                // save and restore undo each translate, so every block is positioned from the
                // canvas origin.
                canvas.save();
                StaticLayout sl = new StaticLayout(txt,textPaint,textWidth, Layout.Alignment.ALIGN_NORMAL,1.0F,0.0F,true);
                // The left margin is one textSize, and each block's bottom sits bottomOffset above the
                // image bottom.
                canvas.translate(textSize,height - sl.getHeight() - bottomOffset);
                sl.draw(canvas);
                bottomOffset += (sl.getHeight() + textSize);
                canvas.restore();
            }

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any exception, including a null text list, is only printed. The bitmap is returned
            // as it stands at that point, possibly with only some blocks drawn.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 通过文件映射把bitmap拷贝为可修改的同格式bitmap，原bitmap会被回收
     *
     * @param targetPath 目标文件路径
     * @return 成功返回新的bitmap，失败则返回原bitmap
     */
    public static Bitmap copy(Bitmap model, String targetPath) {
        RandomAccessFile randomAccessFile = null;
        try {
            File targetFile = new File(targetPath);
            if (targetFile.exists()) {
                targetFile.delete();
            }

            targetFile.getParentFile().mkdirs();

            randomAccessFile = new RandomAccessFile(targetFile, "rw");
            int width = model.getWidth();
            int height = model.getHeight();
            Bitmap.Config config = model.getConfig();
            FileChannel fileChannel = randomAccessFile.getChannel();
            // Mapping read-write sizes the file to width * height * 4 bytes, the region that
            // copyPixelsToBuffer fills.
            MappedByteBuffer map = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, width * height * 4);
            //copy bitmap to targetFile
            model.copyPixelsToBuffer(map);
            //release model memory
            model.recycle();
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            ((Buffer) map).position(0);
            // copyPixelsToBuffer advanced the buffer's position, so the buffer was rewound just
            // above before the pixels are read back from offset zero.
            bitmap.copyPixelsFromBuffer(map);
            fileChannel.close();
            randomAccessFile.close();
            targetFile.delete();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
            }
            return model;
        }
    }
}
