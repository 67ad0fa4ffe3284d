package com.ixvonix.lib;

/** Holds the value that a resume action hands to its block. */
public final class ResumeOwner {
    public Integer value;

    public ResumeOwner(Integer value) {
        this.value = value;
    }
}
