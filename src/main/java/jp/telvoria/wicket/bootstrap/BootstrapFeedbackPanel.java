/*
 * Feedback panel that restyles itself for Bootstrap before each render. It finds the highest level
 * among the current messages and clears style and class attribute modifiers on its feedbackul
 * child. It then adds an alert class matching that level, or a hiding style when there are no
 * messages.
 */
package jp.telvoria.wicket.bootstrap;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.feedback.IFeedbackMessageFilter;
import org.apache.wicket.markup.html.panel.FeedbackPanel;

/**
 * bootstrapのスタイルに適合するFeedbackPanelを用意する.
 * style, class属性を一度消してからセットしなおす.
 */
public class BootstrapFeedbackPanel extends FeedbackPanel {
	private static final long serialVersionUID = 1L;
	private List<AttributeModifier> addModifiers = new ArrayList<AttributeModifier>();

	public BootstrapFeedbackPanel(String id) {
		super(id);
	}
	public BootstrapFeedbackPanel(String id, IFeedbackMessageFilter filter) {
		super(id, filter);
	}

	@Override
	protected void onBeforeRender() {
		// 警告レベルの判定 (-1 = メッセージなし)
		List<FeedbackMessage> messages = getCurrentMessages();
		// -1 is below every level constant, so it stands for no messages; e.g. one INFO and one
		// ERROR message give ERROR, which maps to danger.
		int maxLevel = -1;
		for (FeedbackMessage message : messages) {
			int level = message.getLevel();
			if (maxLevel < level) {
				maxLevel = level;
			}
		}
		// class属性を一度除去
		Component component = this.get("feedbackul");
		// Removing the earlier render's style and class modifiers first keeps the previous alert
		// class from stacking onto this one.
		resetComponentStyleAndClass(component);

		//レベル別の属性を追加
		if (maxLevel > -1) {
			String cssClass = null;
			// UNDEFINED, DEBUG and INFO share info, ERROR and FATAL share danger, and any other
			// level throws.
			switch (maxLevel) {
			case FeedbackMessage.UNDEFINED: cssClass="info"; break;
			case FeedbackMessage.DEBUG: cssClass="info"; break;
			case FeedbackMessage.INFO: cssClass="info"; break;
			case FeedbackMessage.WARNING: cssClass="warning"; break;
			case FeedbackMessage.ERROR: cssClass="danger"; break;
			case FeedbackMessage.FATAL: cssClass="danger"; break;
			case FeedbackMessage.SUCCESS: cssClass="success"; break;
			default: throw new RuntimeException("Unknoen lebel: " + maxLevel);
			}
			//style
			AttributeModifier styleModifer = new AttributeModifier("style","display:block");
			AttributeModifier classModifer = new AttributeModifier("class", "alert alert-" + cssClass);
			component.add(styleModifer);
			component.add(classModifer);
			addModifiers.add(styleModifer);
			addModifiers.add(classModifer);
		}else{
			AttributeModifier styleModifer = new AttributeModifier("style","display:hidden");
			component.add(styleModifer);
			addModifiers.add(styleModifer);
		}
		// Super runs last so the new modifiers are in place before the children render.
		super.onBeforeRender();
	}

	/**
	 * style, class属性の除去
	 * @param component
	 */
	private void resetComponentStyleAndClass(Component component) {
		//レベル別の属性を除去
		List<? extends Behavior> behaviors = component.getBehaviors();
		for (Behavior behavior : behaviors) {
			if ((behavior instanceof AttributeModifier) == false) continue;
			AttributeModifier modifer = (AttributeModifier)behavior;
			String attribute = modifer.getAttribute();
			// Attribute modifiers for other attributes are kept.
			if (!"style".equals(attribute) && !"class".equals(attribute)) continue;
			component.remove(modifer);
		}
	}
}
