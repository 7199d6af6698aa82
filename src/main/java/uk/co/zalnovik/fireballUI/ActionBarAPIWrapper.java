package uk.co.zalnovik.fireballUI;

public class ActionBarAPIWrapper {
}
