package uk.co.zalnovik.fireballUI;

public final class R
{
    private R() {}
}
