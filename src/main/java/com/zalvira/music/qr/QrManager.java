/*
 * Keeps the app's QR encoders and decoders in two maps keyed by id and links them to the
 * QrCodeTool library. init fills the maps by scanning the app's qr package for QrImpl-annotated
 * classes, falling back to built-in instances, and must run before any lookup. To export,
 * createQrcodeByEncoder lets the encoder with the given id turn bytes into text and renders that
 * as a bitmap; to import, an image decode or scan yields text, and detectDecoder picks the first
 * decoder that accepts it. It also launches scanning and shows the list dialogs used to pick an
 * export target or import source.
 */
package com.zalvira.music.qr;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvira.music.qr.annotation.QrImpl;
import com.zalvira.music.qr.decoder.EqV1Decoder;
import com.zalvira.music.qr.decoder.LoginForExternalDecoder;
import com.zalvira.music.qr.decoder.MsebV1Decoder;
import com.zalvira.music.qr.decoder.PeqV1Decoder;
import com.zalvira.music.qr.encoder.EqV1Encoder;
import com.zalvira.music.qr.encoder.MsebV1Encoder;
import com.zalvira.music.qr.encoder.PeqV1Encoder;
import com.zalvira.music.qr.util.ClassesReader;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.xqrcode.QrCodeTool;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qrcode.QrCodeAnalyzer;

public class QrManager {

    /**
     * Registered decoders keyed by id; regDecoder overwrites an entry with the same id, so one
     * decoder per id is kept. HashMap gives no iteration order, which matters to detectDecoder.
     */
    private final Map<String, AbsDecoder> decoderMap;
    private final Map<String, AbsEncoder> encoderMap;

    private QrManager() {
        decoderMap = new HashMap<>();
        encoderMap = new HashMap<>();
    }

    public static QrManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Registers a class only if it carries QrImpl: it is instantiated through its no-argument
     * constructor, given the annotation's id, and put into the singleton's maps. An annotated
     * class that is neither encoder nor decoder is created and then dropped; reflection errors
     * propagate to the caller.
     */
    private static void scanCoders(Class<?> clazz) throws IllegalAccessException, InstantiationException {
        if (clazz.isAnnotationPresent(QrImpl.class)) {
            QrImpl qrImpl = clazz.getAnnotation(QrImpl.class);
            if (qrImpl == null) {
                return;
            }
            String id = qrImpl.id();
            Object instance = clazz.newInstance();
            if (instance instanceof AbsDecoder) {
                AbsDecoder decoder = (AbsDecoder) instance;
                decoder.id = id;
                QrManager.getInstance().regDecoder(decoder);
            } else if (instance instanceof AbsEncoder) {
                AbsEncoder encoder = (AbsEncoder) instance;
                encoder.id = id;
                QrManager.getInstance().regEncoder(encoder);
            }
        }
    }

    private void scanCoders(String fullPathClassName) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        Class<?> clazz = Class.forName(fullPathClassName);
        scanCoders(clazz);
    }

    /**
     * Walks the package's directory, found through the context class loader, and feeds each class
     * name to scanCoders; a missing resource URL ends the scan with a log line.
     */
    private void scanPackage(String pkg) {
        // 转为包路径
        String newPG = pkg.replace(".", "/");
        // 获取包下的资源
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader.getResource(newPG);
        if (url == null) {
            LogPlus.d("###url is null###");
            return;
        }
        // 创建文件对象
        File file = new File(url.getFile());
        File[] list = file.listFiles(child -> {
            // 获取包名
            String pkName = file.getName();
            //检测到子File 是文件夹时 递归调用扫描
            if (child.isDirectory()) {
                scanPackage(pkg + "." + pkName);
                return false;
            }
            // 判断类
            return pkName.endsWith(".class");
        });
        if (list == null) {
            return;
        }
        // 遍历
        for (File f : list) {
            // 获取带扩展名的
            String fileName = f.getName();
            // 获取扩展名前的文件名
            String cName = fileName.substring(0, fileName.lastIndexOf("."));
            // 获取类路径
            String className = pkg + "." + cName;
            // A class that fails to load or instantiate is logged and skipped, so the rest of the
            // package is still scanned.
            try {
                QrManager.getInstance().scanCoders(className);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
    }

    /**
     * Scan used by init: ClassesReader lists the package's classes for this context, and each goes
     * to scanCoders, logging and skipping any that throws so one bad class does not end the scan.
     */
    private void scanPackage(String pkg, Context context) {
        pkg.replace(".", "/");
        for (Class clazz : ClassesReader.read(pkg, context)) {
            try {
                scanCoders(clazz);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
    }

    public Bitmap createQrcode(String msg, int width, int height, Bitmap logo) {
        return QrCodeTool.createQrCode(msg, width, height, logo);
    }

    /**
     * Finds the encoder whose id equals uuid by walking every entry, turns contentData into the QR
     * text with generateContent, and renders it; if no id matches it throws BusinessException, so
     * init must have registered the encoder first.
     */
    public Bitmap createQrcodeByEncoder(String uuid, byte[] contentData, int width, int height, Bitmap logo) throws BusinessException {
        for (Map.Entry<String, AbsEncoder> entry : encoderMap.entrySet()) {
            AbsEncoder encoder = entry.getValue();
            if (encoder.getId().equals(uuid)) {
                String encodedString = encoder.generateContent(contentData);
                return QrManager.getInstance().createQrcode(encodedString, width, height, logo);
            }
        }
        throw new BusinessException("encoder not found, id:" + uuid);
    }

    /**
     * QrCodeTool analyses the file at imagePath and reports through the listener, which forwards
     * to onDecodeCallback with the same path; a failed analysis becomes an Exception with the
     * message "onAnalyzeFailed". A null callback just drops the result.
     */
    public void decodeQrcode(final String imagePath, final OnDecodeCallback onDecodeCallback) {
        QrCodeTool.decodeQrCode(imagePath, new QrCodeAnalyzer.AnalyzeListener() {

            @Override
            public void onAnalyzeFailed() {
                if (onDecodeCallback != null) {
                    onDecodeCallback.onDecodeFailed(imagePath, new Exception("onAnalyzeFailed"));
                }
            }

            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                if (onDecodeCallback != null) {
                    onDecodeCallback.onDecoded(imagePath, result);
                }
            }
        });
    }

    /**
     * Detect and decode in one call; the returned object's type depends on the decoder chosen, and
     * both steps throw when nothing matches or decoding fails.
     */
    public Object decodeQrcodeByDecoder(String message) throws Exception {
        AbsDecoder decoder = detectDecoder(message);
        if (decoder == null) {
            throw new BusinessException("decoder not found");
        }
        return decoder.onDecoded(message);
    }

    /**
     * Asks each registered decoder in HashMap order and returns the first whose canDecode accepts
     * the message; if two decoders accept the same text, which one wins is not defined by the map.
     * No match throws BusinessException.
     */
    public AbsDecoder detectDecoder(String message) throws Exception {
        for (Map.Entry<String, AbsDecoder> entry : decoderMap.entrySet()) {
            AbsDecoder decoder = entry.getValue();
            if (decoder.canDecode(message)) {
                return decoder;
            }
        }
        throw new BusinessException("decoder not found");
    }

    /**
     * Plain lookup by id; unlike detectDecoder it returns null for an unknown id.
     */
    public AbsDecoder getDecoder(String id) {
        return decoderMap.get(id);
    }

    public AbsEncoder getEncoder(String id) {
        return encoderMap.get(id);
    }

    /**
     * Scans the app's qr package for QrImpl classes first; each map still empty afterwards gets
     * the built-in set, so fallbacks are all-or-nothing per map: one scanned encoder means none of
     * the three default encoders is added.
     */
    public void init() {
        scanPackage(SydaVikApplication.getInstance().getPackageName() + ".qr",SydaVikApplication.getInstance());
        if (encoderMap.isEmpty()) {
            // regEncoder reads getId(), which throws RuntimeException while an instance's id is
            // null, so each default must have its id set before registration.
            regEncoder(new PeqV1Encoder());
            regEncoder(new EqV1Encoder());
            regEncoder(new MsebV1Encoder());
        }
        if (decoderMap.isEmpty()) {
            regDecoder(new PeqV1Decoder());
            regDecoder(new EqV1Decoder());
            regDecoder(new MsebV1Decoder());
            regDecoder(new LoginForExternalDecoder());
        }
    }

    /**
     * getId() throws when id is null, so an unnamed decoder is rejected before the put; a second
     * decoder with the same id replaces the first.
     */
    public void regDecoder(@NonNull AbsDecoder decoder) {
        decoderMap.put(decoder.getId(), decoder);
    }

    public void regEncoder(@NonNull AbsEncoder encoder) {
        encoderMap.put(encoder.getId(), encoder);
    }

    /**
     * Wraps onDecodeCallback in a QrCodeTool.DecodeCallback that forwards both outcomes with the
     * photo path, skipping the calls when onDecodeCallback is null.
     */
    public void setOnDecodeCallback(final OnDecodeCallback onDecodeCallback) {
        QrCodeTool.setDecodeCallback(new QrCodeTool.DecodeCallback() {

            @Override
            public void onDecodeFailed(String photoPath, Exception e) {
                if (onDecodeCallback != null) {
                    onDecodeCallback.onDecodeFailed(photoPath, e);
                }
            }

            @Override
            public void onDecoded(String photoPath, String content) {
                if (onDecodeCallback != null) {
                    onDecodeCallback.onDecoded(photoPath, content);
                }
            }
        });
    }

    /**
     * Shows itemList in a list dialog under the export title; tapping a row passes that row's
     * string to onSelectedCallback, if any, and then dismisses the dialog. Touching outside
     * cancels it without calling onSelected.
     */
    public void showExportDesDialog(final List<String> itemList, Context context, OnSelectedCallback onSelectedCallback) {
        CommonDialog commonDialog = new CommonDialog(context, com.zalvira.music.R.style.common_dialog_style, 98);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentLayout(com.zalvira.music.R.layout.dialog_common);
        commonDialog.setCanceledOnTouchOutside(true);
        ListView listView = commonDialog.getCustomView().findViewById(com.zalvira.music.R.id.listView);
        commonDialog.titleView.setText(com.zalvira.music.R.string.export_other_des_desc);
        listView.setAdapter(new DialogAdapter(context, itemList, false, true));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String item = itemList.get(position);
            if (onSelectedCallback != null) {
                onSelectedCallback.onSelected(item);
            }
            commonDialog.dismiss();
        });
        commonDialog.show();
    }

    /**
     * Same list dialog and selection flow as showExportDesDialog, under the import source title.
     */
    public void showImportSourceDialog(final List<String> itemList, Context context, OnSelectedCallback onSelectedCallback) {
        CommonDialog commonDialog = new CommonDialog(context, com.zalvira.music.R.style.common_dialog_style, 98);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentLayout(com.zalvira.music.R.layout.dialog_common);
        commonDialog.setCanceledOnTouchOutside(true);
        ListView listView = commonDialog.getCustomView().findViewById(com.zalvira.music.R.id.listView);
        commonDialog.titleView.setText(com.zalvira.music.R.string.import_other_source_desc);
        listView.setAdapter(new DialogAdapter(context, itemList, false, true));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String item = itemList.get(position);
            if (onSelectedCallback != null) {
                onSelectedCallback.onSelected(item);
            }
            commonDialog.dismiss();
        });
        commonDialog.show();
    }

    public void startScan(Activity activity, int requestCode) {
        QrCodeTool.startScan(activity, requestCode);
    }

    /**
     * Base for encoders; id names it in encoderMap and is set by scanCoders from QrImpl, or else
     * must be set before registration; from only appears in toString.
     */
    public static abstract class AbsEncoder {

        protected String id;
        protected String from;

        private void assertIdNotNull() {
            if (id == null) {
                throw new RuntimeException("id is null");
            }
        }

        /**
         * Builds the text stored in the QR code from raw bytes; createQrcodeByEncoder renders
         * whatever this returns.
         */
        public abstract String generateContent(byte[] contentData);

        public abstract byte[] toBytes(Object dataInterpreted) throws Exception;

        /**
         * At most the 255 bytes that an encoder's one-byte length can tell, cut before a
         * character's continuation bytes.
         */
        protected static byte[] fit(byte[] bytes) {
            int length = Math.min(bytes.length, 255);
            // Example: 300 bytes with a 3-byte character starting at index 254 give length 255;
            // bytes[255] is a continuation byte (10xxxxxx), so length drops to 254, where the lead
            // byte stops the loop and 254 bytes are kept. Input of 255 bytes or fewer skips the
            // loop and is copied whole.
            while (length < bytes.length && length > 0 && (bytes[length] & 0xC0) == 0x80) {
                length--;
            }
            return Arrays.copyOf(bytes, length);
        }

        /**
         * Equality uses only id, so any two encoders with the same id are equal whatever their
         * class; the other object's id must be non-null or this throws NullPointerException.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (o == this) {
                return true;
            }
            if (!(o instanceof AbsEncoder)) {
                return false;
            }
            return ((AbsEncoder) o).id.equals(this.id);
        }

        public String getId() {
            assertIdNotNull();
            return id;
        }

        /**
         * Matches equals by hashing only the id, and throws if it is unset.
         */
        @Override
        public int hashCode() {
            assertIdNotNull();
            return this.id.hashCode();
        }

        @Override
        public String toString() {
            return "Encoder{" +
                    "id='" + id + '\'' +
                    ", from='" + from + '\'' +
                    '}';
        }
    }

    /**
     * Base for decoders; detectDecoder calls canDecode to pick one, then onDecoded turns the same
     * text into the object that QR.onDecode casts by decoder class.
     */
    public static abstract class AbsDecoder {

        protected String id;
        protected String from;

        private void assertIdNotNull() {
            if (id == null) {
                throw new RuntimeException("id is null");
            }
        }

        public abstract boolean canDecode(String message);

        public abstract Object onDecoded(String message) throws Exception;

        /**
         * Same id-only equality as AbsEncoder.equals, with the same non-null id requirement on the
         * other object.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (o == this) {
                return true;
            }
            if (!(o instanceof AbsDecoder)) {
                return false;
            }
            return ((AbsDecoder) o).id.equals(this.id);
        }

        public String getId() {
            assertIdNotNull();
            return id;
        }

        @Override
        public int hashCode() {
            assertIdNotNull();
            return this.id.hashCode();
        }

        @Override
        public String toString() {
            return "Decoder{" +
                    "id='" + id + '\'' +
                    ", from='" + from + '\'' +
                    '}';
        }
    }

    /**
     * Unchecked exception for a missing encoder or decoder; QR.onDecode turns it into the error
     * toast.
     */
    public static class BusinessException extends RuntimeException {

        public BusinessException(@Nullable String message) {
            super(message);
        }
    }

    public interface OnSelectedCallback {

        void onSelected(String item);
    }

    /**
     * Receives decode outcomes; fileName carries the image path passed in, and message is the raw
     * text read from the code.
     */
    public interface OnDecodeCallback {
        void onDecoded(String fileName, String message);

        void onDecodeFailed(String fileName, Exception exception);
    }

    /**
     * Holder idiom: the single QrManager, with its empty maps, is built on the first getInstance
     * call, once even across threads; scanCoders also registers into this instance.
     */
    public static final class InstanceHolder {
        private static final QrManager instance = new QrManager();

        private InstanceHolder() {
        }
    }
}
