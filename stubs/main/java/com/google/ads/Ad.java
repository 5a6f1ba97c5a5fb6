package com.google.ads;

// Stand-in for the old AdMob SDK, which no registry serves.
public interface Ad {
}
