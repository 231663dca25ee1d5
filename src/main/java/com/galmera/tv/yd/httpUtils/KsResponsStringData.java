/*
 * Passes each one-argument error message on to failure(error).
 */
package com.galmera.tv.yd.httpUtils;

public abstract class KsResponsStringData extends ResponsStringData {

    @Override
    void errorResponsData(String error) {
        failure(error);
    }

}
