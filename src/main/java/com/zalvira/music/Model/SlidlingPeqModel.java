/*
 * Holds one parametric EQ band: a type code, hz, Q, db, preamp and a progress int. Every field
 * except progess comes only from the constructor, and all have setters. No setter checks ranges,
 * so values are stored exactly as given.
 */
package com.zalvira.music.Model;

public class SlidlingPeqModel {
    private int eq_type;
    private float hz;
    private float Q;
    private float db;
    private float preamp;
    private int progess;

    /**
     * The lower-case parameter q fills the field Q; the other parameters map to the fields with
     * the same names.
     */
    public SlidlingPeqModel(int eq_type, float hz, float q, float db,float preamp,int progess) {
        this.eq_type = eq_type;
        this.hz = hz;
        Q = q;
        this.db = db;
        this.preamp = preamp;
        this.progess = progess;
    }

    public int getProgess() {
        return progess;
    }

    public void setProgess(int progess) {
        this.progess = progess;
    }

    public float getPreamp() {
        return preamp;
    }

    public void setPreamp(float preamp) {
        this.preamp = preamp;
    }

    public int getEq_type() {
        return eq_type;
    }

    public float getHz() {
        return hz;
    }

    public float getQ() {
        return Q;
    }

    public float getDb() {
        return db;
    }

    public void setEq_type(int eq_type) {
        this.eq_type = eq_type;
    }

    public void setHz(float hz) {
        this.hz = hz;
    }

    public void setQ(float q) {
        Q = q;
    }

    public void setDb(float db) {
        this.db = db;
    }
}
