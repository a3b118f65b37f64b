/*
 * A KeyStore backend that holds only certificates, each saved as a file named by its alias under
 * vsn_certs in the app's files directory. engineLoad rebuilds the in-memory map from those files
 * and ignores the stream and password. engineSetCertificateEntry writes the file and then the map
 * entry, and engineDeleteEntry drops both, so the map and the directory stay in step without
 * engineStore doing anything. Key entries are refused, and key and chain queries answer null or
 * false.
 */
package com.talnolin.cloud.vsmandroidsdk.cert;

import com.talnolin.cloud.vsmandroidsdk.util.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

/**
 * The "VSNCertificateStore": certificate entries kept as files in the app's files dir and read at
 * load. An entry stored under an empty alias gets "notBefore-MD5(CN)-MD5(public key)", and a lookup
 * takes a whole alias or its start.
 */
public class VSNKeyStoreSpi extends KeyStoreSpi {

    /**
     * Sorted by alias, so engineAliases and the prefix search in engineGetCertificate go in
     * lexicographic alias order.
     */
    private final Map<String, Certificate> mCertificates = new TreeMap<>();

    private static File dir() {
        return new File(VSNKeyStoreProvider.getContext().getFilesDir(), "vsn_certs");
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) throws IOException, CertificateException {
        // Cleared first, so a load replaces what is in memory rather than merging with it.
        mCertificates.clear();
        File[] files = dir().listFiles();
        // listFiles returns null when nothing has been stored yet and the directory does not
        // exist, which loads an empty store.
        if (files == null) {
            return;
        }
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        for (File file : files) {
            // Every file must parse as a certificate. One that fails throws CertificateException
            // out of the load, and the entries read before it stay in the map.
            try (InputStream in = new FileInputStream(file)) {
                mCertificates.put(file.getName(), factory.generateCertificate(in));
            }
        }
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        // Each entry is written to its file when it is set.
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        try {
            // Casting a certificate that is not X.509 throws ClassCastException, which is rethrown
            // below as a KeyStoreException.
            if (alias == null || alias.isEmpty()) {
                alias = productAlias((X509Certificate) cert);
            }
            dir().mkdirs();
            try (OutputStream out = new FileOutputStream(new File(dir(), alias))) {
                out.write(cert.getEncoded());
            }
            // The map is updated only after the file is written, so a failed write leaves the
            // in-memory entries unchanged. An existing alias is overwritten in both places.
            mCertificates.put(alias, cert);
        } catch (IOException | CertificateEncodingException | ClassCastException e) {
            throw new KeyStoreException(e);
        }
    }

    private static String productAlias(X509Certificate cert) {
        String cn = "";
        // The RFC 2253 subject is split on commas; the last part starting with CN= wins, and the
        // CN stays empty if there is none.
        for (String part : cert.getSubjectX500Principal().getName().split(",")) {
            if (part.startsWith("CN=")) {
                cn = part.substring(3);
            }
        }
        // Example: a notBefore of 1600000000000 ms gives "1600000000000-", then the CN hash, a
        // dash and the public key hash. Because the time comes first, looking up "1600000000000"
        // finds the entry by prefix.
        return cert.getNotBefore().getTime() + "-" + MD5Util.md5(cn) + "-" + MD5Util.md5(cert.getPublicKey().getEncoded());
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        // An exact alias wins. Otherwise the first key in sorted order that starts with the alias
        // is returned, so a prefix shared by several entries picks the lowest of them.
        Certificate ret = mCertificates.get(alias);
        if (ret == null) {
            for (Map.Entry<String, Certificate> entry : mCertificates.entrySet()) {
                if (entry.getKey().startsWith(alias)) {
                    return entry.getValue();
                }
            }
        }
        return ret;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        for (Map.Entry<String, Certificate> entry : mCertificates.entrySet()) {
            // A linear scan with Certificate.equals, which compares encoded forms. A certificate
            // stored under two aliases yields the first alias in sorted order.
            if (entry.getValue().equals(cert)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public void engineDeleteEntry(String alias) {
        if (mCertificates.remove(alias) != null) {
            new File(dir(), alias).delete();
        }
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(mCertificates.keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return mCertificates.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return mCertificates.size();
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return mCertificates.containsKey(alias);
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        // The creation date is the file's last-modified time, which is when the entry was last
        // written.
        return mCertificates.containsKey(alias) ? new Date(new File(dir(), alias).lastModified()) : null;
    }

    /**
     * The store holds certificates only.
     */
    @Override
    public boolean engineIsKeyEntry(String alias) {
        return false;
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        // No chains are stored, since no key entries exist.
        return null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("VSNCertificateStore holds certificates only");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("VSNCertificateStore holds certificates only");
    }
}
