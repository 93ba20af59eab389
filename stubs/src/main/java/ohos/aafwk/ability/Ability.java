// Stand-in for HarmonyOS's Ability (an ohos SDK type that no registry serves): the app runs on
// Android, where no Ability is ever made; the type only lets the HMS Auto setup name it.
package ohos.aafwk.ability;

public class Ability {
}
