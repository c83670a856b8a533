package com.bytedance.bpea.basics;

/** Stand-in for the privacy SDK's certificate that camera calls carry; no registry serves it. */
public class Cert {
}
