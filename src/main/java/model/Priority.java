package model;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
