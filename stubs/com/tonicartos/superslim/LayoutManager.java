/*
 * Stand-in for SuperSLiM's LayoutManager (com.tonicartos:superslim), a sectioned RecyclerView
 * layout that no Maven registry serves. The app only fills in its item LayoutParams; the list
 * itself is laid out by the RecyclerView's own layout manager. It keeps the members the app calls.
 */
package com.tonicartos.superslim;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class LayoutManager {

    public static class LayoutParams extends RecyclerView.LayoutParams {

        public boolean headerStartMarginIsAuto;

        public boolean headerEndMarginIsAuto;

        private int slm = LinearSLM.ID;

        private int firstPosition = RecyclerView.NO_POSITION;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * The same params when they already are section params, else a copy of the given ones.
         */
        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (other instanceof LayoutParams) {
                return (LayoutParams) other;
            } else if (other instanceof RecyclerView.LayoutParams) {
                return new LayoutParams((RecyclerView.LayoutParams) other);
            } else if (other instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) other);
            }
            return new LayoutParams(other);
        }

        public void setSlm(int id) {
            slm = id;
        }

        public int getSlm() {
            return slm;
        }

        public void setFirstPosition(int position) {
            firstPosition = position;
        }

        public int getFirstPosition() {
            return firstPosition;
        }
    }
}
