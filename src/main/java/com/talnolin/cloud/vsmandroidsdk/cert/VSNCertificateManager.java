/*
 * Keeps X.509 certificates in a KeyStore of type "VSNCertificateStore" and copies its X.509
 * entries into an in-memory table for quick reads. Certificates are parsed from bytes or a stream
 * and stored. They are looked up by alias, or by an alias prefix built from a turn time and an MD5
 * of a name. load fills the table under a write lock and reset marks it stale for the next load,
 * while readers take the read lock. Observers are notified on reset and on the first load.
 */
package com.talnolin.cloud.vsmandroidsdk.cert;

import android.util.Log;

import com.talnolin.cloud.vsmandroidsdk.util.MD5Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * @description: 用于验证证书的对象
 */
public class VSNCertificateManager extends Observable {

    private static final String TAG = "VSNCertificateManager";

    /**
     * Guards mCACerts: load writes under it, while getCACertificateFromAlias and getCACertificates
     * read under it.
     */
    private final ReentrantReadWriteLock mLock         = new ReentrantReadWriteLock();

    private CertificateFactory    mCertificateFactory;
    private KeyStore              mStore;
    private boolean               mLoaded;
    /**
     * volatile because reset sets it without taking the lock, while load reads it under the write
     * lock.
     */
    private volatile boolean      mReload;

    //保存Cert信息
    private Hashtable<String, X509Certificate> mCACerts = new Hashtable<>();


    /*
    *  单例模式
    * */
    private static class Singleton{
        /**
         * Created on the first getInstance call; class initialisation makes that creation happen
         * once, even across threads.
         */
        public static final VSNCertificateManager mInstance = new VSNCertificateManager();
    }

    /*初始化数据*/
    private VSNCertificateManager(){
        try {
            mCertificateFactory = CertificateFactory.getInstance("X.509");

            // Looked up among the registered security providers, to which VSNClient's constructor
            // adds VSNKeyStoreProvider; if none offers this type, the exception is only printed
            // and mStore stays null.
            mStore = KeyStore.getInstance("VSNCertificateStore");

            mStore.load(null,null); //设置空

        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static VSNCertificateManager getInstance(){
        return Singleton.mInstance;
    }

    //生成证书别名前缀：时间-MD5-
    public String productCertAliasPrefix(String alias,long turnTime){
        String hash = MD5Util.md5(alias);

        // For turnTime 1000 and alias "user" the result is "1000-", then MD5Util's text for
        // "user", then "-".
        return turnTime + "-" + hash + "-";
    }

    //按别名前缀查找证书，返回其别名
    public String checkCertificate(String alias,long turnTime) {
        String ret = null;

        String aliasPrefix = productCertAliasPrefix(alias, turnTime);
        final Certificate certificate = getCertificateAliasPrefix(aliasPrefix);

        if (certificate != null) {
            // Returns whatever alias the store reports for the found certificate, or null when
            // nothing matched or the lookup failed.
            ret = getCertificateAlias(certificate);
        }

        return ret;
    }

    //通过别名获取证书
    public Certificate getCertificateAliasPrefix(String aliasPrefix){
        Certificate ret = null;
        try {
            ret = mStore.getCertificate(aliasPrefix);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public String getCertificateAliasByPubkeyDigest(String alias){
        String ret = null;
        try {
            Certificate certificate = mStore.getCertificate(alias);
            if (certificate != null) {
                ret = mStore.getCertificateAlias(certificate);
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getCertificateAlias(Certificate certificate){
        String ret = null;
            try {
                ret = mStore.getCertificateAlias(certificate);
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        return ret;
    }

    public String loadX509Certificate(String aliasStr) {
        String ret = null;

        try {
            // The string's bytes in the platform default charset are parsed as certificate data,
            // either PEM or DER.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(aliasStr.getBytes());
            X509Certificate wcert = (X509Certificate)mCertificateFactory.generateCertificate(inputStream);
            if (wcert != null) {
                final String cnameForEntry = "";
                //存入证书
                mStore.setCertificateEntry(cnameForEntry, wcert);
                // Returns whatever alias the store reports for the stored certificate, or null if
                // parsing or storing throws.
                ret = mStore.getCertificateAlias(wcert);
            }
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String loadX509Certificate(InputStream inputStream) {
        String ret = null;

        try {
            X509Certificate wcert = (X509Certificate)mCertificateFactory.generateCertificate(inputStream);
            if (wcert != null) {
                final String cnameForEntry = "";
                //存入证书
                mStore.setCertificateEntry(cnameForEntry, wcert);
                ret = mStore.getCertificateAlias(wcert);
            }
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return ret;
    }

    //标记下次load时重新加载
    public VSNCertificateManager reset() {
        Log.d(TAG, "Force reload of cached CA certificates on next load");
        // Takes effect only at the next load call; mCACerts is left as it is until then.
        mReload = true;
        setChanged();
        notifyObservers();
        return this;
    }

    //加载CACert到内部
    public VSNCertificateManager load() {
        Log.d(TAG, "Ensure cached CA certificates are loaded");
        // The write lock keeps readers away from mCACerts while it is cleared and refilled.
        mLock.writeLock().lock();
        try {
            // Skipped when already loaded and not reset, so repeated load calls cost only the
            // lock.
            if (!mLoaded || mReload) {
                mReload = false;
                loadCertificates();
            }
        } finally {
            mLock.writeLock().unlock();
        }
        return this;
    }

    //加载CACert 到内部
    private void loadCertificates() {
        Log.d(TAG, "Load cached CA certificates");

        // Cleared first, so a failing enumeration leaves only the entries read before the
        // exception.
        mCACerts.clear();

        try {
            Enumeration<String> enumeration = mStore.aliases();
            while (enumeration.hasMoreElements()){
                String each = enumeration.nextElement();
                Certificate certificate = mStore.getCertificate(each);

                if (certificate != null && certificate instanceof X509Certificate) {
                    mCACerts.put(each,(X509Certificate)certificate);
                }
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        // Observers hear about a load only the first time; reloads after reset rely on reset's own
        // notification.
        if (!mLoaded) {
            setChanged();
            notifyObservers();
            mLoaded = true;
        }
        Log.d(TAG, "Cached CA certificates loaded");
    }

    //通过别名获取证书
    public X509Certificate getCACertificateFromAlias(String alias) {
        X509Certificate ret = null;
        // tryLock fails while load holds the write lock, so instead of waiting this reads straight
        // from the store. Before the first load the table is empty and this returns null.
        if (mLock.readLock().tryLock()) {
            ret = mCACerts.get(alias);
            mLock.readLock().unlock();
        } else {
            try {
                Certificate cert = mStore.getCertificate(alias);
                if (cert != null && cert instanceof X509Certificate) {
                    ret = (X509Certificate) cert;
                }
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    //获取所有Certs
    public Hashtable<String, X509Certificate> getCACertificates() {
        mLock.readLock().lock();
        // A shallow copy: callers can change the returned table without touching the cache, but
        // they share the certificate objects.
        Hashtable<String, X509Certificate> ret = (Hashtable<String, X509Certificate>)mCACerts.clone();
        mLock.readLock().unlock();

        return ret;
    }

}
