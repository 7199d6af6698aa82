package uk.co.zalnovik.aifbase;

//abstract class: means this class is incomplete
//  and nothing can be instantiated from it

public abstract class AifbaseBase
{
}
