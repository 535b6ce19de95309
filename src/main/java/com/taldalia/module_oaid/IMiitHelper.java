package com.taldalia.module_oaid;

/**
 * What every MSA helper version (MiitHelper13/20/22) answers.
 */
public interface IMiitHelper {
    String getOaid();
}
