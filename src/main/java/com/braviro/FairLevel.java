/*
 * Holds seven numeric adjustment levels as one serializable value that is handed to the native
 * beauty call. Every setter and the seven-argument constructor store half the given value, and
 * every getter doubles it back, so callers see the values they passed. equals and hashCode are
 * both built from the getter values, which keeps them consistent with each other. toString instead
 * prints the raw halved fields.
 */
package com.braviro;

import java.io.Serializable;
import java.util.Arrays;

public class FairLevel implements Serializable {

    /**
     * Arguments are stored halved, as the setters store them, so each getter returns its argument.
     */
    public FairLevel(double leyelarge, double reyelarge, double mouthlarge, double skinwhite, double skinsoft, double coseye, double facelift) {
        this.leyelarge = leyelarge / 2;
        this.reyelarge = reyelarge / 2;
        this.mouthlarge = mouthlarge / 2;
        this.skinwhite = skinwhite / 2;
        this.skinsoft = skinsoft / 2;
        this.coseye = coseye / 2;
        this.facelift = facelift / 2;
    }

    /**
     * Leaves all seven levels at 0.0.
     */
    public FairLevel() {

    }

    /**
     * Each field holds half the level seen through its getter and setter, and serialization writes
     * these halved values.
     */
    private double leyelarge;
    private double reyelarge;
    private double mouthlarge;
    private double skinwhite;
    private double skinsoft;
    private double coseye;
    private double facelift;


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FairLevel)) {
            return false;
        }
        FairLevel tmp = (FairLevel) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(tmp.getLeyelarge(), this.getLeyelarge()) != 0) {
            return false;
        }
        if (Double.compare(tmp.getReyelarge(), this.getReyelarge()) != 0) {
            return false;
        }
        if (Double.compare(tmp.getMouthlarge(), this.getMouthlarge()) != 0) {
            return false;
        }
        if (Double.compare(tmp.getSkinwhite(), this.getSkinwhite()) != 0) {
            return false;
        }
        if (Double.compare(tmp.getSkinsoft(), this.getSkinsoft()) != 0) {
            return false;
        }
        if (Double.compare(tmp.getCoseye(), this.getCoseye()) != 0) {
            return false;
        }
        if (Double.compare(tmp.getFacelift(), this.getFacelift()) != 0) {
            return false;
        }
        return true;
    }

    public double getCoseye() {
        return coseye * 2;
    }

    public double getFacelift() {
        return facelift * 2;
    }

    public double getLeyelarge() {
        return leyelarge * 2;
    }

    public double getMouthlarge() {
        return mouthlarge * 2;
    }

    public double getReyelarge() {
        return reyelarge * 2;
    }

    public double getSkinsoft() {
        return skinsoft * 2;
    }

    public double getSkinwhite() {
        return skinwhite * 2;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode hashes each double by its bit pattern, which matches the Double.compare
        // test in equals, so equal objects share a hash.
        return Arrays.hashCode(new double[]{getLeyelarge(), getReyelarge(), getMouthlarge(), getSkinwhite(), getSkinsoft(), getCoseye(), getFacelift()});
    }
    public void setCoseye(double coseye) {
        // Setting 1.0 stores 0.5, and getCoseye then returns 1.0.
        this.coseye = coseye / 2;
    }

    public void setFacelift(double facelift) {
        this.facelift = facelift / 2;
    }

    public void setLeyelarge(double leyelarge) {
        this.leyelarge = leyelarge / 2;
    }

    public void setMouthlarge(double mouthlarge) {
        this.mouthlarge = mouthlarge / 2;
    }

    public void setReyelarge(double reyelarge) {
        this.reyelarge = reyelarge / 2;
    }

    public void setSkinsoft(double skinsoft) {
        this.skinsoft = skinsoft / 2;
    }

    public void setSkinwhite(double skinwhite) {
        this.skinwhite = skinwhite / 2;
    }

    @Override
    public String toString() {
        // Prints the stored fields, which are half of what the getters return: after
        // setSkinwhite(0.8) this shows skinwhite=0.4.
        return "FairLevel{" +
                "leyelarge=" + leyelarge +
                ", reyelarge=" + reyelarge +
                ", mouthlarge=" + mouthlarge +
                ", skinwhite=" + skinwhite +
                ", skinsoft=" + skinsoft +
                ", coseye=" + coseye +
                ", facelift=" + facelift +
                '}';
    }
}
