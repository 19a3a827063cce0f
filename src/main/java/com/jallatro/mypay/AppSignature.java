/*
 * Derives a fingerprint of the app's own signing certificate. getSignature looks up the package's
 * first signature and hands its bytes to computeSignature. That method parses them as an X.509
 * certificate, joins selected fields with the caller's string and passes the upper-cased text to
 * AppUtils.md5. Any failure yields null instead of an exception.
 */
package com.jallatro.mypay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class AppSignature
{
  /**
   * Returns null rather than throwing when the package lookup fails, the package has no
   * signatures, or parsing and hashing throw anything. The broad catch also takes runtime
   * exceptions that escape computeSignature.
   */
  public static String getSignature(String paramString, Context paramContext)
  {
    String txtSignature = null;
    try
    {
      PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), PackageManager.GET_SIGNATURES);
      txtSignature = AppSignature.computeSignature(localPackageInfo.signatures[0].toByteArray(), paramString);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      txtSignature = null;
    }
    return txtSignature;
  }

  // Hashes the certificate's algorithm, key, serial number and subject together with the given key
  private static String computeSignature(byte[] signatureIn, String paramString)
  {
    String txtSignature;
    try
    {
      X509Certificate localSign = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(signatureIn));
      String signKey = localSign.getPublicKey().toString();

      String serialNumberT = localSign.getSerialNumber().toString().trim();

      String algorithmRSA = localSign.getSigAlgName().trim();

      String SubjectDN = localSign.getSubjectDN().toString().trim();

      String dataToEncrypt;
      // For a key whose text carries a modulus label, only the part after the first colon is kept:
      // split gives the text up to the next colon, its first 257 characters are taken and all
      // spaces are removed. Any other key text is used whole.
      if (signKey.contains("modulus:"))
      {
        dataToEncrypt = signKey.split(":")[1].substring(0, 257).replace(" ", "");
        signKey = dataToEncrypt;
      }

      // Field order is fixed as algorithm, key, serial, subject, then the caller's string;
      // reordering changes the hash.
      String dataEncrypt = algorithmRSA + signKey + serialNumberT + SubjectDN + paramString;

      txtSignature = com.jallatro.mypay.util.AppUtils.md5(dataEncrypt.toUpperCase());
    }
    catch (CertificateException e)
    {
      e.printStackTrace();
      txtSignature = null;
    }
    return txtSignature;
  }
}
